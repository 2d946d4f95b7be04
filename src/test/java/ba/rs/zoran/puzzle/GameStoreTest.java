/*
 * Checks that a new store holds nine unsolved games (result -1) for each of levels 1 to 4, and
 * that saving a result changes an existing game without creating one for an unknown level.
 */
package ba.rs.zoran.puzzle;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GameStoreTest {

    @Test
    public void freshStoreHoldsNineUnsolvedGamesALevelAndSaveResultOnlyUpdates() {
        GameStore store = new GameStore(RuntimeEnvironment.getApplication()).open();
        for (int level = 1; level <= 4; level++) {
            ArrayList<GameResult> games = store.getGamesForLevel(level);
            assertEquals(9, games.size());
            for (int i = 0; i < 9; i++) {
                GameResult game = games.get(i);
                assertEquals(i + 1, game.getGame());
                assertEquals(-1, game.getResult());
            }
            assertEquals(0, store.countSolved(level));
        }

        // There is no level 5, so this save must leave the store unchanged.
        store.saveResult(new GameResult(2, 5, 17));
        store.saveResult(new GameResult(5, 1, 3));
        // Games are listed in game order from index 0, so get(4) is game 5.
        assertEquals(17, store.getGamesForLevel(2).get(4).getResult());
        assertEquals(1, store.countSolved(2));
        assertEquals(0, store.countSolved(1));
        assertEquals(0, store.getGamesForLevel(5).size());
        store.close();
    }
}

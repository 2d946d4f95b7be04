/*
 * Checks on a loaded level 1 board that only a full solve reports solved and that tile hit-testing
 * gives null on borders, and checks how the game preview numbers its places.
 */
package ba.rs.zoran.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    @Test
    public void boardIsSolvedOnlyWithEveryTileAtHomeAndItsBordersHitNoTile() {
        PuzzleBoard board = new PuzzleBoard(RuntimeEnvironment.getApplication(), 1, 1);
        board.loadLevel(1, 1);
        Tile[][] tiles = board.getTiles();
        for (int home = 1; home <= 12; home++) {
            for (Tile[] row : tiles) {
                for (Tile tile : row) {
                    if (tile.getRect().getIndex() == home) {
                        // Puts the tile now standing at place home into the array slot of that
                        // place; for example home 6 goes to tiles[1][1], which matches a board
                        // four columns wide.
                        board.swapTiles(tiles[(home - 1) / 4][(home - 1) % 4], tile);
                    }
                }
            }
        }
        assertTrue(board.isSolved());
        // x 199 is still inside the first tile, but x 200 and the corner (0, 0) must fall on
        // borders and hit no tile.
        assertSame(tiles[0][0], board.tileAt(199, 100));
        assertNull(board.tileAt(200, 100));
        assertNull(board.tileAt(0, 0));

        // One swap of two neighbours is enough to leave the board unsolved.
        board.swapTiles(tiles[2][2], tiles[2][3]);
        assertFalse(board.isSolved());
    }

    @Test
    public void previewNumbersGamesRowByRowAndItsBordersHitNone() {
        PreviewBoard board = new PreviewBoard(RuntimeEnvironment.getApplication(), 1, 1);
        board.loadTiles(34);
        // Places count row by row from 1, so the middle place is 5 and the top right is 3; x 133
        // is a column border and gives 0.
        assertEquals(5, board.tileIndexAt(200, 150));
        assertEquals(3, board.tileIndexAt(300, 50));
        assertEquals(0, board.tileIndexAt(133, 150));
    }
}

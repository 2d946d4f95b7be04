/*
 * Checks the launcher screen: four level buttons where only level 1 starts open, a banner ad view,
 * and each button opening its level's screen. Results saved in GameStore between pause and resume
 * decide which levels unlock.
 */
package ba.rs.zoran.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PuzzleActivityTest {

    private static final int[] BUTTONS = {R.id.btnLevel1, R.id.btnLevel2, R.id.btnLevel3, R.id.btnLevel4};

    @Test
    public void launcherShowsFourLevelsWithOnlyTheFirstOpen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ba.rs.example.puzzle");
        ActivityController<PuzzleActivity> controller = Robolectric.buildActivity(PuzzleActivity.class, launch).setup();
        PuzzleActivity activity = controller.get();
        assertEquals(PuzzleActivity.class.getName(), launch.getComponent().getClassName());
        for (int i = 0; i < BUTTONS.length; i++) {
            Button button = activity.findViewById(BUTTONS[i]);
            assertEquals("Level " + (i + 1), button.getText().toString());
            // Only the first level is open on a new store.
            assertEquals(i == 0, button.isEnabled());
        }
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        // Runs the full lifecycle so the ad view's pause, resume and destroy calls are exercised.
        controller.pause().resume().pause().stop().destroy();
    }

    @Test
    public void aLevelOpensOnlyAtNineSolvedGamesBeforeItAndStaysOpen() {
        ActivityController<PuzzleActivity> controller = Robolectric.buildActivity(PuzzleActivity.class).setup();
        PuzzleActivity activity = controller.get();
        GameStore store = new GameStore(activity).open();
        // Eight solved games in each of levels 1 and 2 are not enough to open level 2.
        for (int game = 1; game <= 8; game++) {
            store.saveResult(new GameResult(1, game, 20));
            store.saveResult(new GameResult(2, game, 20));
        }
        // Pausing and resuming makes the screen read the store again.
        controller.pause().resume();
        assertFalse(activity.findViewById(R.id.btnLevel2).isEnabled());

        // A result of 0 counts as solved, so nine solved games in level 1 open level 2, while
        // level 3 stays shut because level 2 has only eight.
        store.saveResult(new GameResult(1, 9, 0));
        controller.pause().resume();
        assertTrue(activity.findViewById(R.id.btnLevel2).isEnabled());
        assertFalse(activity.findViewById(R.id.btnLevel3).isEnabled());

        // Storing -1 back for game 9 must not shut level 2 again.
        store.saveResult(new GameResult(1, 9, -1));
        controller.pause().resume();
        store.close();
        assertTrue(activity.findViewById(R.id.btnLevel2).isEnabled());
    }

    @Test
    public void eachLevelButtonStartsTheLevelScreenWithItsLevel() {
        PuzzleActivity activity = Robolectric.setupActivity(PuzzleActivity.class);
        for (int i = 0; i < BUTTONS.length; i++) {
            // Clicks each button in turn, and each click must start exactly one level screen.
            activity.findViewById(BUTTONS[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(PuzzleLevelActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(i + 1, started.getIntExtra("LEVEL", 0));
        }
    }
}

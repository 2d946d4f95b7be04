/*
 * When its button is clicked, sets the activity's selectedLevel to 2 and opens that level through
 * startLevel.
 */
package ba.rs.zoran.puzzle;

import android.view.View;

class Level2ClickListener implements View.OnClickListener {

    final PuzzleActivity activity;

    Level2ClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectedLevel = 2;
        activity.startLevel(activity.selectedLevel);
    }
}

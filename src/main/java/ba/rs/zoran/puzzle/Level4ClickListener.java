/*
 * When its button is clicked, sets the activity's selectedLevel to 4 and opens that level through
 * startLevel.
 */
package ba.rs.zoran.puzzle;

import android.view.View;

class Level4ClickListener implements View.OnClickListener {

    final PuzzleActivity activity;

    Level4ClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectedLevel = 4;
        activity.startLevel(activity.selectedLevel);
    }
}

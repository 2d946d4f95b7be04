/*
 * When its button is clicked, sets the activity's selectedLevel to 3 and opens that level through
 * startLevel.
 */
package ba.rs.zoran.puzzle;

import android.view.View;

class Level3ClickListener implements View.OnClickListener {

    final PuzzleActivity activity;

    Level3ClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectedLevel = 3;
        activity.startLevel(activity.selectedLevel);
    }
}

/*
 * When its button is clicked, sets the activity's selectedLevel to 1 and opens that level through
 * startLevel.
 */
package ba.rs.zoran.puzzle;

import android.view.View;

class Level1ClickListener implements View.OnClickListener {

    final PuzzleActivity activity;

    Level1ClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectedLevel = 1;
        activity.startLevel(activity.selectedLevel);
    }
}

/*
 * Shows the games of one level full screen with no title bar; the content is a LevelSelectView for
 * the level the intent names.
 */
package ba.rs.zoran.puzzle;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Level screen: the nine games of the level given as the "LEVEL" extra.
 */
public class PuzzleLevelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // An intent without the LEVEL extra opens level 1.
        setContentView(new LevelSelectView(this, getIntent().getIntExtra("LEVEL", 1)));
    }
}

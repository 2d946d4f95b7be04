/*
 * Shows one puzzle game full screen with no title bar; the whole content is a GameView built from
 * the launching intent's level, game and stored result.
 */
package ba.rs.zoran.puzzle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Play screen for the game given by the "LEVEL" and "GAME" extras, with its stored "RESULT".
 */
public class PuzzleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        // LEVEL and GAME fall back to 1 when absent, while a missing RESULT arrives here as null.
        setContentView(new GameView(this, intent.getIntExtra("LEVEL", 1), intent.getIntExtra("GAME", 1),
                (GameResult) intent.getSerializableExtra("RESULT")));
    }
}

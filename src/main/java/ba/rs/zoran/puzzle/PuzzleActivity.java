/*
 * Main menu with four level buttons and a banner ad. On each resume it opens GameStore and enables
 * levels 2-4, each only when every one of the previous level's nine games has been solved. A click
 * listener sets selectedLevel and calls startLevel, which opens PuzzleLevelActivity with the level
 * as the LEVEL extra.
 */
package ba.rs.zoran.puzzle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PuzzleActivity extends Activity {

    private Button level1Button;
    private Button level2Button;
    private Button level3Button;
    private Button level4Button;
    private AdView adView;

    /**
     * Package-private so the level click listeners can set it before calling startLevel.
     */
    int selectedLevel = 1;
    /**
     * The unlock flags are only ever set to true here and never cleared during this activity's
     * life.
     */
    private boolean level2Unlocked = false;
    private boolean level3Unlocked = false;
    private boolean level4Unlocked = false;

    private void updateLevelButtons() {
        GameStore store = new GameStore(this);
        store.open();
        // Each level is seeded with exactly nine games, so 9 solved means the level is complete
        // and unlocks the next one.
        if (store.countSolved(1) == 9) {
            level2Unlocked = true;
        }
        if (store.countSolved(2) == 9) {
            level3Unlocked = true;
        }
        if (store.countSolved(3) == 9) {
            level4Unlocked = true;
        }
        store.close();
        // Level 1's button is left as the layout defines it; only levels 2-4 are toggled.
        level2Button.setEnabled(level2Unlocked);
        level3Button.setEnabled(level3Unlocked);
        level4Button.setEnabled(level4Unlocked);
    }

    final void startLevel(int level) {
        Intent i = new Intent(getApplicationContext(), PuzzleLevelActivity.class);
        i.putExtra("LEVEL", level);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_puzzle);
        level1Button = findViewById(R.id.btnLevel1);
        level2Button = findViewById(R.id.btnLevel2);
        level3Button = findViewById(R.id.btnLevel3);
        level4Button = findViewById(R.id.btnLevel4);
        adView = findViewById(R.id.adView);

        // The banner is requested once, when the activity is created; onPause and onResume only
        // pause and resume it.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        level1Button.setOnClickListener(new Level1ClickListener(this));
        level2Button.setOnClickListener(new Level2ClickListener(this));
        level3Button.setOnClickListener(new Level3ClickListener(this));
        level4Button.setOnClickListener(new Level4ClickListener(this));
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // The ad is destroyed before the activity's own teardown runs.
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so returning from a solved game can unlock the next level at
        // once.
        updateLevelButtons();
        if (adView != null) {
            adView.resume();
        }
    }
}

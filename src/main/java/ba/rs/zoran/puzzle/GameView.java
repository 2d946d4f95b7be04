/*
 * Plays one puzzle game. After the first layout it builds a PuzzleBoard scaled from an 800x600
 * design to the view. Taps come in pairs: the first picks a tile, the second counts a move and
 * picks another, and on lift the two swap places. After each swap the board is checked. A solve
 * that beats the stored result is saved through GameStore. While solved, each draw shows an
 * overlay, plays a sound on the first draw and offers an interstitial ad, and the next tap closes
 * the activity.
 */
package ba.rs.zoran.puzzle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class GameView extends View {

    /**
     * View width over the 800-pixel design width. It scales the board's tiles and the score text.
     */
    private float scaleX;

    /**
     * View height over the 600-pixel design height, used for the tile heights.
     */
    private float scaleY;

    private Context context;

    private int level;

    private Bitmap solvedBitmap;

    private Bitmap highscoreBitmap;

    /**
     * Created in onSizeChanged, which runs before the first draw or touch that uses it.
     */
    private PuzzleBoard board;

    /**
     * Tiles picked by the first and second tap of a move. Either is null when its tap hit no tile,
     * and both are cleared after the swap on lift.
     */
    private Tile firstTile;
    private Tile secondTile;

    /**
     * Stored record for this game. It is updated in place when a solve beats it, so the saved row
     * and this object agree.
     */
    private GameResult result;

    /**
     * Stays null until the first solved draw, so its null state tells onDraw whether the sound
     * still has to start.
     */
    private MediaPlayer player;

    private InterstitialAd interstitialAd;

    private int gameNumber;

    /**
     * Moves made, counted on every second tap even when a tap missed a tile. Fewer is better,
     * because a new record needs a lower score.
     */
    private int score;
    private int viewWidth;
    private int viewHeight;

    /**
     * Alternates taps: true means the next tap picks the first tile of a move.
     */
    private boolean waitingForFirstTap = true;
    /**
     * Set on the second tap's down and used on the matching lift, so the swap happens once per
     * move.
     */
    private boolean hasPendingSwap = false;
    private boolean solved = false;
    private boolean newHighscore = false;

    public GameView(Context context, int level, int game, GameResult result) {
        super(context);
        this.context = context;
        this.gameNumber = game;
        this.level = level;
        this.result = result;
        // The ad object must exist before the request is loaded into it.
        initAd();
        loadAdRequest();
    }

    private void initAd() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstatial_ad_unit_id));
    }

    private void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private void showAdIfReady() {
        // This is called on each draw of a solved board, so an ad that loads after the solve can
        // still show on a later redraw.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees the tile bitmaps, the sound player and the overlay images when the view leaves its
        // window.
        board.recycleTiles();
        if (player != null) {
            player.release();
        }
        if (highscoreBitmap != null) {
            highscoreBitmap.recycle();
        }
        if (solvedBitmap != null) {
            solvedBitmap.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        // Tiles are drawn in array order but at their rect positions. Swapping rects moves the
        // pictures while the array itself never changes.
        for (int row = 0; row < board.getTiles().length; row++) {
            for (int col = 0; col < board.getTiles()[row].length; col++) {
                c.drawBitmap(board.getTiles()[row][col].getBitmap(), board.getTiles()[row][col].getRect().getX(), board.getTiles()[row][col].getRect().getY(), null);
            }
        }
        if (!solved) {
            if (firstTile != null) {
                // Translucent red (alpha 100 of 255) marks the first pick and blue marks the
                // second. The blue one only shows between the second tap's down and its lift.
                Paint p = new Paint();
                p.setColor(Color.RED);
                p.setStyle(Paint.Style.FILL);
                p.setAlpha(100);
                c.drawRect(firstTile.getRect().getX(), firstTile.getRect().getY(), firstTile.getRect().getX() + firstTile.getRect().getWidth(), firstTile.getRect().getY() + firstTile.getRect().getHeight(), p);
            }
            if (secondTile != null) {
                Paint p = new Paint();
                p.setColor(Color.BLUE);
                p.setStyle(Paint.Style.FILL);
                p.setAlpha(100);
                c.drawRect(secondTile.getRect().getX(), secondTile.getRect().getY(), secondTile.getRect().getX() + secondTile.getRect().getWidth(), secondTile.getRect().getY() + secondTile.getRect().getHeight(), p);
            }
        } else {
            // On a solved board the tiles stay drawn underneath, with a centred image on top and a
            // sound that only the first draw makes and starts. The highscore version appears when
            // this solve beat the stored result. The images are recycled when the view detaches,
            // as a recorded draw may still render them.
            final BitmapFactory.Options opts = new BitmapFactory.Options();
            // Decodes the overlay at the default density rather than the device's.
            opts.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
            final boolean firstDraw = player == null;
            if (newHighscore) {
                if (firstDraw) {
                    player = MediaPlayer.create(context, R.raw.gamehighscore);
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
                highscoreBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.highscore, opts);
                // Centred with integer maths. For example, an 800-wide view and a 300-wide image
                // give x = 400 - 150 = 250.
                c.drawBitmap(highscoreBitmap,
                        viewWidth/2-highscoreBitmap.getWidth()/2,
                        viewHeight/2-highscoreBitmap.getHeight()/2, null);
            } else {
                if (firstDraw) {
                    player = MediaPlayer.create(context, R.raw.gamecompleted);
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
                solvedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.solved, opts);
                c.drawBitmap(solvedBitmap,
                        viewWidth / 2 - solvedBitmap.getWidth() / 2,
                        viewHeight / 2 - solvedBitmap.getHeight() / 2, null);
            }
            // Sound starts only on the first solved draw, so later redraws show the image without
            // restarting it.
            if (firstDraw) {
                player.start();
                player.setVolume(15, 15);
            }
            showAdIfReady();
        }
        final Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.BLACK);
        p.setStyle(Paint.Style.STROKE);
        p.setTextAlign(Paint.Align.LEFT);
        // Text size follows the width scale: a 1600-wide view gives 30 * 2 = 60 px. The baseline
        // at 10 + size keeps the text's top near y = 10.
        p.setTextSize(30*scaleX);
        c.drawText("Score: " + score, 10, 10 + p.getTextSize(), p);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        scaleX = viewWidth / 800f;
        scaleY = viewHeight / 600f;
        // A new board is loaded and shuffled on every size change, so a resize rearranges the
        // tiles while score keeps its count.
        board = new PuzzleBoard(context, scaleX, scaleY);
        board.loadLevel(level, gameNumber);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // On a solved board, the next tap closes the game instead of picking a tile.
                if (!solved) {
                    if (waitingForFirstTap) {
                        waitingForFirstTap = false;
                        firstTile = board.tileAt(x, y);
                    } else {
                        score++;
                        secondTile = board.tileAt(x, y);
                        waitingForFirstTap = true;
                        hasPendingSwap = true;
                    }
                } else {
                    solved = false;
                    ((Activity) getContext()).finish();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The swap is done on the lift that follows the second tap.
                if (hasPendingSwap) {
                    // a tap on a tile border hits no tile
                    if (firstTile != null && secondTile != null) {
                        board.swapTiles(firstTile, secondTile);
                    }
                    hasPendingSwap = false;
                    firstTile = null;
                    secondTile = null;
                    solved = board.isSolved();
                    // For example, with a stored 12, a score of 10 is saved and flagged, while a
                    // score of 12 is not, because ties don't replace the record.
                    if (solved && (result.getResult() == -1 || score < result.getResult())) {
                        result.setResult(score);
                        GameStore store = new GameStore(context);
                        store.open();
                        store.saveResult(result);
                        store.close();
                        newHighscore = true;
                    }
                }
                break;
        }
        // Redraws after every touch so the highlights and score follow each tap.
        invalidate();
        return true;
    }
}

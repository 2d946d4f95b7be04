/*
 * Shows one level's nine games as a 3x3 grid of thumbnails built by PreviewBoard. Unsolved games
 * are faded, and solved ones carry their best result. Touching a thumbnail highlights it, and
 * lifting starts PuzzleGameActivity for that game. Results are reloaded from GameStore each time
 * the window becomes visible, so scores saved by a finished game appear on return. Game numbers
 * 1-9 follow the same row-major formula here and in PreviewBoard.tileIndexAt.
 */
package ba.rs.zoran.puzzle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public class LevelSelectView extends View {

    private Context context;

    /**
     * Width over the 400-pixel preview design width. PreviewBoard further divides each thumbnail
     * by 3.
     */
    private float scaleX;

    /**
     * Height over the 300-pixel preview design height.
     */
    private float scaleY;

    private PreviewBoard board;

    private int level;

    private int gridCode;

    /**
     * drawBitmap applies this paint's alpha of 100, which makes thumbnails of unsolved games look
     * faded.
     */
    private Paint dimPaint;

    private Paint highlightPaint;

    private int width;
    private int height;

    /**
     * Game under the current touch, 1-9, or 0 for none.
     */
    private int selectedGame = 0;

    private ArrayList<GameResult> results;
    /**
     * Records keyed by game number, rebuilt whenever the window becomes visible.
     */
    private HashMap<Integer, GameResult> resultsByGame;
    
    public LevelSelectView(Context context, int level) {
        super(context);
        this.level = level;
        this.context = context;
        // gridCode gives the level's PuzzleBoard grid as rows then cols, e.g. 34 for level
        // 1's 3x4, and serves as the thumbnail name suffix. Any other level leaves it at 0.
        switch (level) {
            case 1:
                gridCode = 34;
                break;
            case 2:
                gridCode = 45;
                break;
            case 3:
                gridCode = 56;
                break;
            case 4:
                gridCode = 68;
                break;
        }
        // Both paints are made once here and reused on every draw.
        dimPaint = new Paint();
        dimPaint.setColor(Color.RED);
        dimPaint.setStyle(Paint.Style.FILL);
        dimPaint.setAlpha(100);
        highlightPaint = new Paint();
        highlightPaint.setColor(Color.GREEN);
    }

    @Override
    protected void onDraw(Canvas c) {
        for (int row = 0; row < board.getTiles().length; row++) {
            for (int col = 0; col < board.getTiles()[row].length; col++) {
                // Row-major numbering from 1. For example, row 1, column 2 of a 3-wide grid gives
                // 1 * 3 + 2 + 1 = 6.
                int gameNumber = row * board.getTiles()[row].length + col + 1;
                GameResult result = resultsByGame.get(gameNumber);
                // A game with no record, or with the seeded -1, is drawn faded.
                if (result == null || result.getResult() <= -1) {
                    c.drawBitmap(board.getTiles()[row][col].getBitmap(), board.getTiles()[row][col].getRect().getX(), board.getTiles()[row][col].getRect().getY(), dimPaint);
                } else {
                    c.drawBitmap(board.getTiles()[row][col].getBitmap(), board.getTiles()[row][col].getRect().getX(), board.getTiles()[row][col].getRect().getY(), null);
                }
                if (result.getResult() > -1) {
                    String score = "Highscore: " + result.getResult();
                    // Text size is 20 dp converted with the screen density, so density 2 gives 40
                    // px. The text sits 10 px in from the thumbnail's left edge and 15 px above
                    // its bottom.
                    float scale = getResources().getDisplayMetrics().density;
                    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                    p.setColor(Color.rgb(110, 110, 110));
                    p.setTextSize((int) (20 * scale));
                    p.setShadowLayer(1f, 0f, 1f, Color.GREEN);
                    c.drawText(score, board.getTiles()[row][col].getRect().getX() + 10,
                            board.getTiles()[row][col].getRect().getY() + board.getTiles()[row][col].getRect().getHeight() - 15, p);
                }
                if (gameNumber == selectedGame) {
                    int left = board.getTiles()[row][col].getRect().getX();
                    int top = board.getTiles()[row][col].getRect().getY();
                    int w = board.getTiles()[row][col].getRect().getWidth();
                    int h = board.getTiles()[row][col].getRect().getHeight();
                    // let's draw some borders
                    c.drawRect(left - 8, top - 8, left + w + 8, top, highlightPaint);
                    c.drawRect(left - 8, top - 8, left, top + h + 8, highlightPaint);
                    c.drawRect(left + w, top - 8, left + w + 8, top + h + 8, highlightPaint);
                    c.drawRect(left - 8, top + h, left + w + 8, top + h + 8, highlightPaint);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        scaleX = width / 400f;
        scaleY = height / 300f;
        // Rebuilt on each size change so the thumbnails match the new scale.
        board = new PreviewBoard(context, scaleX, scaleY);
        board.loadTiles(gridCode);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                // Records the thumbnail under the touch. A touch on a border or outside the grid
                // gives 0.
                selectedGame = board.tileIndexAt(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // The game starts on lift using the game chosen on touch down, with its stored
                // result passed as "RESULT". A touch down on no thumbnail starts nothing.
                if (selectedGame == 0) {
                    break;
                }
                Intent intent = new Intent(context, PuzzleGameActivity.class);
                intent.putExtra("LEVEL", level);
                intent.putExtra("GAME", selectedGame);
                // The GameResult goes as a Serializable extra and may be null when no record
                // exists for that game.
                intent.putExtra("RESULT", resultsByGame.get(selectedGame));
                context.startActivity(intent);
                // Clearing the selection removes the highlight on the redraw below.
                selectedGame = 0;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Reloaded on each return to visible so results saved in a game just finished show up
        // here.
        if (visibility == View.VISIBLE) {
            GameStore store = new GameStore(context);
            store.open();
            results = store.getGamesForLevel(level);
            resultsByGame = new HashMap<>();
            for (GameResult result : results) {
                resultsByGame.put(result.getGame(), result);
            }
            store.close();
        }
    }
}

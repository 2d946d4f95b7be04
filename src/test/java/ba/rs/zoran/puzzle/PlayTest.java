/*
 * Drives the level and game screens through simulated touches and reads the drawing back as text.
 * It covers choosing a game, swapping tiles, solving, and saving a best move count that the level
 * screen then shows. Scores are saved and read back through GameStore directly.
 */
package ba.rs.zoran.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @Before
    public void knowTheSounds() {
        // Gives every sound a 100 ms length and no preparation delay, since Robolectric's
        // MediaPlayer shadow refuses data sources it has no media info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void levelScreenShowsItsNineGamesAndStartsTheTouchedOne() {
        save(new GameResult(2, 3, 7));
        ActivityController<PuzzleLevelActivity> level = Robolectric.buildActivity(PuzzleLevelActivity.class,
                new Intent().putExtra("LEVEL", 2)).setup();
        View view = content(level.get(), 400, 300);
        String drawn = draw(view);
        for (int game = 1; game <= 9; game++) {
            // The drawing is read back through the canvas description, which names each drawable
            // resource drawn.
            assertTrue(drawn.contains("puzzle" + game + "_45"));
        }
        assertTrue(drawn.contains("Highscore: 7"));
        // Unsolved games, stored as -1, must show no highscore line.
        assertFalse(drawn.contains("Highscore: -1"));

        // On a 400 by 300 screen with three columns, x 133 lies on the border between the first
        // two, so nothing starts.
        touch(view, MotionEvent.ACTION_DOWN, 133, 50);
        touch(view, MotionEvent.ACTION_UP, 133, 50);
        assertNull(shadowOf(level.get()).getNextStartedActivity());
        // The middle of a 400 by 300 three-by-three grid is game 5; it is outlined in green only
        // while pressed.
        touch(view, MotionEvent.ACTION_DOWN, 200, 150);
        assertTrue(draw(view).contains("rect 00ff00"));
        touch(view, MotionEvent.ACTION_UP, 200, 150);
        assertFalse(draw(view).contains("rect 00ff00"));
        Intent started = shadowOf(level.get()).getNextStartedActivity();
        assertEquals(PuzzleGameActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("LEVEL", 0));
        assertEquals(5, started.getIntExtra("GAME", 0));
        GameResult result = (GameResult) started.getSerializableExtra("RESULT");
        assertEquals(5, result.getGame());
        // Game 5 was never solved, so the result handed on is -1.
        assertEquals(-1, result.getResult());
    }

    @Test
    public void everyLevelOpensAGameWithItsGridOfDistinctTilesAndTwoTapsSwapTwo() {
        // Rows and columns of the board for levels 1 to 4.
        int[][] grids = {{3, 4}, {4, 5}, {5, 6}, {6, 8}};
        for (int level = 1; level <= 4; level++) {
            View view = content(startGame(level, 9, -1).get(), 800, 600);
            Tile[][] tiles = board(view).getTiles();
            assertEquals(grids[level - 1][0], tiles.length);
            assertEquals(grids[level - 1][1], tiles[0].length);
            for (Tile[] row : tiles) {
                for (Tile tile : row) {
                    // Widths may be one pixel off because 800 does not split evenly over 6
                    // columns, while 600 divides evenly by every row count.
                    assertEquals(800 / tiles[0].length, tile.getBitmap().getWidth(), 1);
                    assertEquals(600 / tiles.length, tile.getBitmap().getHeight());
                }
            }
        }
        // Level 1 on 800 by 600 gives 200 pixel tiles, so (100, 100) is the top-left tile and
        // (700, 500) the bottom-right one.
        View view = content(startGame(1, 9, -1).get(), 800, 600);
        PuzzleBoard board = board(view);
        Tile first = board.tileAt(100, 100);
        Tile second = board.tileAt(700, 500);
        TileRect firstPlace = first.getRect();
        tap(view, 100, 100);
        // The first tap selects a tile, shown with a red rect; pressing a second tile shows a blue
        // one.
        assertTrue(draw(view).contains("rect ff0000"));
        touch(view, MotionEvent.ACTION_DOWN, 700, 500);
        assertTrue(draw(view).contains("rect 0000ff"));
        touch(view, MotionEvent.ACTION_UP, 700, 500);
        // Releasing swaps the two tiles' places, and the swap counts as one move.
        assertSame(firstPlace, second.getRect());
        assertSame(first, board.tileAt(700, 500));
        assertTrue(draw(view).contains("Score: 1"));
    }

    @Test
    public void solvingStoresTheMovesAndTheLevelScreenShowsThem() {
        ActivityController<PuzzleLevelActivity> level = Robolectric.buildActivity(PuzzleLevelActivity.class,
                new Intent().putExtra("LEVEL", 1)).setup();
        View select = content(level.get(), 400, 300);
        touch(select, MotionEvent.ACTION_DOWN, 50, 50);
        touch(select, MotionEvent.ACTION_UP, 50, 50);
        // Robolectric only records the intent the level screen sent, so it is used here to launch
        // the game screen.
        ActivityController<PuzzleGameActivity> game = Robolectric.buildActivity(PuzzleGameActivity.class,
                shadowOf(level.get()).getNextStartedActivity()).setup();
        View view = content(game.get(), 800, 600);
        int moves = solve(view);
        // A solve with no earlier result (-1) counts as a new best.
        assertTrue(draw(view).contains("drawable/highscore"));
        MediaPlayer player = (MediaPlayer) field(view, "player");
        draw(view);
        // Drawing again must neither create a new player nor recycle the highscore bitmap.
        assertSame(player, field(view, "player"));
        assertFalse(((Bitmap) field(view, "highscoreBitmap")).isRecycled());
        assertEquals(moves, stored(1, 1));

        tap(view, 400, 300);
        // After the solve, one tap closes the game screen.
        assertTrue(game.get().isFinishing());
        game.pause().stop().destroy();
        // Destroying the game must release its player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // Resuming the level screen has to pick up the newly saved score.
        level.pause().stop().restart().start().resume();
        assertTrue(draw(select).contains("Highscore: " + moves));
    }

    @Test
    public void aSolveWithMoreMovesThanStoredSavesNothingAndShowsTheSolvedPicture() {
        save(new GameResult(3, 4, 1));
        View view = content(startGame(3, 4, 1).get(), 800, 600);
        // Two taps on the same tile come before the solve, so the stored best of 1 is not beaten.
        tap(view, 100, 100);
        tap(view, 100, 100);
        solve(view);
        String drawn = draw(view);
        assertTrue(drawn.contains("drawable/solved"));
        assertFalse(drawn.contains("drawable/highscore"));
        // A solve that is not a new best must leave the stored result unchanged.
        assertEquals(1, stored(3, 4));
    }

    private static ActivityController<PuzzleGameActivity> startGame(int level, int game, int result) {
        Intent intent = new Intent().putExtra("LEVEL", level).putExtra("GAME", game)
                .putExtra("RESULT", new GameResult(level, game, result));
        return Robolectric.buildActivity(PuzzleGameActivity.class, intent).setup();
    }

    /** Lays the screen's view out at the given size, as on a device of that size. */
    private static View content(Activity activity, int width, int height) {
        // The first child of the content frame is the view passed to setContentView.
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Measuring and laying out with exact sizes gives the view the size its tile and touch
        // math rely on.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    private static PuzzleBoard board(View view) {
        return (PuzzleBoard) field(view, "board");
    }

    /**
     * Reads a private GameView field by reflection; the test fails with an AssertionError if the
     * field is renamed.
     */
    private static Object field(View view, String name) {
        try {
            Field field = GameView.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps each tile, in order, then its home place; returns the moves made. */
    private static int solve(View view) {
        Tile[][] tiles = board(view).getTiles();
        int moves = 0;
        for (int row = 0; row < tiles.length; row++) {
            for (int col = 0; col < tiles[row].length; col++) {
                TileRect rect = tiles[row][col].getRect();
                // A tile's home is its array slot counted row by row from 1; on 800 by 600 level
                // 1, tiles[1][2] has home 7, with its centre at (500, 300).
                if (rect.getIndex() != row * tiles[row].length + col + 1) {
                    tap(view, rect.getX() + rect.getWidth() / 2, rect.getY() + rect.getHeight() / 2);
                    // Tiles already sent home are never moved again, because the home tapped here
                    // belongs to this tile and so holds one not yet at its own.
                    tap(view, col * rect.getWidth() + rect.getWidth() / 2, row * rect.getHeight() + rect.getHeight() / 2);
                    moves++;
                }
            }
        }
        return moves;
    }

    private static void tap(View view, int x, int y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, with no meta keys.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Returns the canvas description, then each drawn text, then each rect's colour with alpha
     * masked off, so a fully opaque red paint reads "rect ff0000".
     */
    private static String draw(View view) {
        Canvas canvas = new Canvas();
        view.draw(canvas);
        StringBuilder drawn = new StringBuilder(shadowOf(canvas).getDescription());
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            drawn.append('\n').append(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        for (int i = 0; i < shadowOf(canvas).getRectPaintHistoryCount(); i++) {
            drawn.append(String.format("%nrect %06x", shadowOf(canvas).getDrawnRect(i).paint.getColor() & 0xffffff));
        }
        return drawn.toString();
    }

    private static void save(GameResult result) {
        GameStore store = new GameStore(RuntimeEnvironment.getApplication()).open();
        store.saveResult(result);
        store.close();
    }

    private static int stored(int level, int game) {
        GameStore store = new GameStore(RuntimeEnvironment.getApplication()).open();
        // Games are listed in order, so game n is at index n - 1.
        int result = store.getGamesForLevel(level).get(game - 1).getResult();
        store.close();
        return result;
    }
}

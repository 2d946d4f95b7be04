/*
 * Reads and writes the games table that PuzzleDbHelper creates and seeds. The helper and database
 * exist only after open, so callers create a store, open it, query or save, and close it in one
 * short sequence.
 */
package ba.rs.zoran.puzzle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class GameStore {

    private final Context context;

    private SQLiteDatabase database;
    private PuzzleDbHelper dbHelper;

    public GameStore(Context context) {
        this.context = context;
    }

    public GameStore open() {
        dbHelper = new PuzzleDbHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public ArrayList<GameResult> getGamesForLevel(int level) {
        ArrayList<GameResult> games = new ArrayList<>();
        Cursor cursor = database.query("games",
                new String[]{"_id", "level", "game", "result"}, "level=?",
                new String[]{level + ""}, null, null, null);
        // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop body never
        // runs and an empty list comes back.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            GameResult game = new GameResult(
                cursor.getInt(cursor.getColumnIndex("level")),
                cursor.getInt(cursor.getColumnIndex("game")),
                cursor.getInt(cursor.getColumnIndex("result")));
            games.add(game);
        }
        cursor.close();
        return games;
    }

    public void saveResult(GameResult result) {
        ContentValues values = new ContentValues();
        values.put("level", result.getLevel());
        values.put("game", result.getGame());
        values.put("result", result.getResult());
        // This only updates the existing row matching game and level, and it changes just the
        // result. With no such row nothing is written, because no insert follows. Rows exist for
        // levels 1-4, games 1-9.
        database.update("games", values, "game=" + result.getGame() + " AND level=" + result.getLevel(), null);
    }

    public int countSolved(int level) {
        // A game counts as solved once its result rises above the seeded -1. For example, results
        // -1, 14 and 0 count as 2.
        Cursor cursor = database.query("games",
                new String[]{"_id", "level", "game", "result"}, "level=? AND result>?",
                new String[]{level + "", "-1"}, null, null, null);
        cursor.moveToFirst();
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void close() {
        dbHelper.close();
    }
}

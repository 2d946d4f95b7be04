/*
 * Creates the "puzzle" database at version 1 with a games table, and seeds one row per game for
 * levels 1-4 and games 1-9, each with a result of -1 meaning unsolved. GameStore only updates
 * these rows.
 */
package ba.rs.zoran.puzzle;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class PuzzleDbHelper extends SQLiteOpenHelper {

    public PuzzleDbHelper(Context context) {
        super(context, "puzzle", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE games ("
                + "_id integer primary key autoincrement, "
                + "level integer not null, "
                + "game integer not null, "
                + "result integer not null"
                + ");");
        // Insert initial data
        for (int i = 1; i <= 4; i++) {
            // 4 × 9 = 36 rows. The -1 result is what countSolved and the level screen treat as
            // unsolved.
            for (int j = 1; j <= 9; j++) {
                ContentValues cv = new ContentValues();
                cv.put("level", i);
                cv.put("game", j);
                cv.put("result", -1);
                db.insert("games", null, cv);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

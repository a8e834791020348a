/*
 * fresh gives each database test the same starting point, and word and player write single rows
 * with the columns that the queries under test read.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;

/** Opens the app database with the screens' tables emptied, and seeds rows as the game writes them. */
public class TestDb {
    public static DataBaseAdapter fresh(Context context) {
        DataBaseAdapter db = new DataBaseAdapter(context);
        db.open();
        // Only these four tables are emptied; any other table keeps its rows between tests.
        for (String table : new String[]{"PLAYER", "GAME_LEVEL_LATEST", "DICTIONARY", "WORD_DEFINITION"}) {
            // The table names are literals from the list above; an empty array is passed because
            // no arguments are bound.
            db.execute("delete from " + table, new String[0]);
        }
        return db;
    }

    /** A DICTIONARY row (the table MainActivity fills from the word list). */
    public static void word(DataBaseAdapter db, String word, int found, long updated) {
        ContentValues values = new ContentValues();
        values.put("WORD", word);
        values.put("FOUND", found);
        // UPDATED_DATE is a plain number the tests pick to order rows, and the recent-words query
        // treats a higher value as newer.
        values.put("UPDATED_DATE", updated);
        db.insertRow("DICTIONARY", values);
    }

    /** A PLAYER row as Boggle.finishGame inserts it before opening Result. */
    public static void player(DataBaseAdapter db, int level, int score, int result, String longest, int wordsFound) {
        ContentValues values = new ContentValues();
        // Every seeded player has the same name.
        values.put("NAME", "me");
        values.put("SCORE", score);
        values.put("LEVEL", level);
        values.put("RESULT", result);
        // longest may be null, and ContentValues then stores SQL NULL.
        values.put("MAX_LEN_WORD", longest);
        values.put("WORDS_FOUND", wordsFound);
        db.insertRow("PLAYER", values);
    }
}

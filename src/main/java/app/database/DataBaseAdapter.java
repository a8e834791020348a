/*
 * Wraps the shared Boggle SQLite database behind game-level reads and writes: the active player,
 * the word dictionary with its find counts and timestamps, and word definitions. open() must run
 * before any other call, because every query goes through the database field that it fills from
 * BoggleDatabaseHelper. Queries use two cursor styles. rawQuery returns a cursor already on its
 * first row for single-value and single-row reads, while execQuery leaves it before the first row
 * for the loops in queryStrings and the definition readers. populateDictionary fills the
 * dictionary, and updateWordStats bumps its counts and times, which feed the longest, most found
 * and recent word lists.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import app.words.BoggleLog;

import app.util.BitmapUtils;
import util.DiagnosticUtil;

import app.model.Player;
import app.model.Word;

public class DataBaseAdapter {
    /**
     * Null until open() succeeds; every query method dereferences it.
     */
    private SQLiteDatabase database;
    private BoggleDatabaseHelper helper;
    private static final String TAG = "DataBaseAdapter";

    public DataBaseAdapter(Context ctx) {
        helper = BoggleDatabaseHelper.getInstance(ctx);
    }

    /**
     * Leaves the cursor before its first row, so callers must loop with moveToNext. The
     * SQLException is logged and then rethrown.
     */
    private Cursor execQuery(String sql, String[] args) {
        BoggleLog.logDebug(TAG, "executing query: " + sql + " , args: " + DiagnosticUtil.arrayToString(args));
        try {
            return database.rawQuery(sql, args);
        } catch (SQLException sqlException) {
            Log.e(TAG, "exec query: >>" + sql + "  " + sqlException.toString());
            throw sqlException;
        }
    }

    /**
     * Only the first row with active=1 is read. Returns null when there is none, and the cursor is
     * closed on both paths.
     */
    public Player getActivePlayer() {
        String query = "select ID,NAME,DNAME,DIMAGE,SIGNEDIN from PLAYER_MAIN where active=1";
        String tag = "DataBaseAdapter";
        BoggleLog.logDebug(tag, "sql = " + query);
        // rawQuery already moved to the first row, so the moveToFirst below only confirms that a
        // row exists.
        Cursor cur = rawQuery(query, null);
        Player player = new Player();

        if (cur != null && cur.moveToFirst()) {
            int j = 0;
            String id = cur.getString(j++);
            String name = cur.getString(j++);
            String displayName = cur.getString(j++);
            player.setId(id);
            player.setName(name);
            player.setDisplayName(displayName);

            // A null DIMAGE leaves the player without an image instead of decoding an empty array.
            byte[] imgByte = cur.getBlob(j++);
            Bitmap bitmapImage = null;
            if (imgByte != null) {
                bitmapImage = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
                player.setImage(bitmapImage);
            }
            // SIGNEDIN is read as an integer, and only the value 1 counts as signed in.
            boolean isSignedIn = cur.getInt(j++) == 1;
            player.setSignedIn(isSignedIn);
            cur.close();
            return player;

        } else {
            if (cur != null) cur.close();
            return null;
        }

    }

    public boolean insertRow(String table, ContentValues values) {
        try {
            // SQLiteDatabase.insert reports failure as -1, which becomes false here.
            return database.insert(table, null, values) != -1;
        } catch (SQLException sqlException) {
            Log.e(TAG, "getTestData >>" + sqlException.toString());
            throw sqlException;
        }
    }

    public boolean isOpen() {
        return database != null && database.isOpen();
    }

    /**
     * Reopens only when the field is null or closed, so repeated calls reuse the open handle. A
     * SQLException is logged and swallowed, leaving the field as it was.
     */
    public void open() {
        try {
            if (database == null) {
                database = helper.getWritableDatabase();
            } else if (!database.isOpen())
                database = helper.getWritableDatabase();
        } catch (SQLException sqlException) {
            Log.e(TAG, "open >>" + sqlException.toString());
            DiagnosticUtil.logError("SQL database open failed.", sqlException);
        }
    }

    public boolean updateRows(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            // update returns the number of rows changed, so a call that matches 0 rows still
            // yields true.
            return database.update(table, values, whereClause, whereArgs) != -1;
        } catch (SQLException sqlException) {
            Log.e(TAG, "getTestData >>" + sqlException.toString());
            throw sqlException;
        }
    }

    boolean deleteRows(String table, String whereClause, String[] whereArgs) {
        try {
            return database.delete(table, whereClause, whereArgs) != -1;
        } catch (SQLException sqlException) {
            Log.e(TAG, "getTestData >>" + sqlException.toString());
            throw sqlException;
        }
    }

    public void setSignedIn(String userId, int signedIn) {
        ContentValues cv = new ContentValues();
        cv.put("SIGNEDIN", signedIn);
        String strFilter = " id=?";
        String[] args = new String[]{userId};
        // Writes the int into SIGNEDIN for the PLAYER_MAIN row whose id matches. getActivePlayer
        // reads it back as 1 meaning signed in.
        database.update("PLAYER_MAIN", cv, strFilter, args);
    }

    /**
     * Runs the query and moves the cursor to its first row.
     */
    public Cursor rawQuery(String query, String[] args) {

        BoggleLog.logDebug(TAG, "executing query: " + query + " , args: " + DiagnosticUtil.arrayToString(args));
        try {
            Cursor cur = database.rawQuery(query, args);

            // Moving from before the first row to row 0 is what lets queryCount and queryString
            // read column 0 directly after checking getCount.
            if (cur != null)
                cur.moveToNext();

            return cur;
        } catch (SQLException sqlException) {
            Log.e(TAG, "exec query: >>" + query + "  " + sqlException.toString());
            throw sqlException;
        }
    }

    public void execute(String sql, String[] args) {
        BoggleLog.logDebug(TAG, "executing query: " + sql + ", args: " + DiagnosticUtil.arrayToString(args));
        database.execSQL(sql, args);
    }


    /**
     * Returns 0 both when no row comes back and when the query throws, because the exception is
     * only logged.
     */
    public int queryCount(String sql, String... args) {

        int valueI = 0;
        try {
            Cursor cursor = rawQuery(sql, args);// returns only the result count
            if (cursor.getCount() > 0)
                valueI = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {
            BoggleLog.logException("Result", "failed: ", e);
        }
        return valueI;
    }

    /**
     * Returns null when there is no row or when the query fails.
     */
    public String queryString(String sql, String... args) {

        String valueS = null;
        try {
            Cursor cursor = rawQuery(sql, args);
            if (cursor.getCount() > 0)
                valueS = cursor.getString(0);
            cursor.close();
        } catch (Exception e) {
            BoggleLog.logException("Result", "failed: ", e);
        }
        return valueS;
    }

    /**
     * @return list of one column values.
     */
    public List<String> queryStrings(String sql, String[] args) {

        BoggleLog.logDebug(TAG, "executing query: " + sql + " , args: " + DiagnosticUtil.arrayToString(args));
        List<String> valueS = new ArrayList<>();
        // Must use execQuery rather than rawQuery: a cursor already on row 0 would have that row
        // skipped by the first moveToNext.
        Cursor cursor = execQuery(sql, args);
        while (cursor.moveToNext())
            valueS.add(cursor.getString(0));
        cursor.close();
        return valueS;
    }

    public List<Word> getAllDefinitions() {

        String sql = "select WORD,DEFINITION,SUMMARY from WORD_DEFINITION;";

        BoggleLog.logDebug(TAG, "executing query: " + sql);

        List<Word> definitions = new ArrayList<>();
        Cursor cursor = execQuery(sql, null);

        while (cursor.moveToNext()) {
            String word = cursor.getString(0);
            String def = cursor.getString(1);
            String summary = cursor.getString(2);
            definitions.add(new Word(word, def, summary));
        }
        cursor.close();
        return definitions;
    }

    /**
     * Uses SQLite's "limit offset,count" form over alphabetical order. For example, from=100 and
     * count=50 gives the 101st to 150th words.
     */
    public String[] getWordRange(int from, int count) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("select WORD from DICTIONARY order by WORD asc limit ").append(from).append(",").append(count).append(";");

        return queryStrings(stringBuilder.toString(), null).toArray(new String[0]);
    }

    /**
     * Inserts the words in batches of at most bulkSize rows per statement.
     */
    public void populateDictionary(String[] dataToInsert, int bulkSize) {

        BoggleLog.logInfo(TAG, "Populating dict with words : " + dataToInsert.length);

        String[] remaining = dataToInsert;
        String[] words = dataToInsert;
        while (words.length > 0) {
            String sql;
            // When exactly bulkSize words remain, this falls to the else branch, but the
            // placeholder count is still bulkSize, so the bind loop below matches.
            if (remaining.length > (bulkSize)) {
                words = Arrays.copyOfRange(remaining, 0, bulkSize);
                sql = "insert into DICTIONARY(WORD,FOUND) values " + buildPlaceholders(bulkSize, 0) + ";";
            } else {
                words = remaining;
                sql = "insert into DICTIONARY(WORD,FOUND) values " + buildPlaceholders(remaining.length, 0) + ";";
            }

            BoggleLog.logDebug(TAG, "words to insert : " + words.length);
            BoggleLog.logDebug(TAG, "Query : " + sql);

            SQLiteStatement insert = database.compileStatement(sql);

            database.beginTransaction();
            try {
                if (remaining.length >= bulkSize) {

                    // SQLite bind indexes start at 1, so t runs one ahead of the array index k.
                    for (int k = 0, t = 1; k < bulkSize; k++, t++) {
                        {
                            insert.bindString(t, words[k]);
                        }
                    }
                } else {
                    for (int k = 0, t = 1; k < words.length; k++, t++) {
                        insert.bindString(t, words[k]);
                    }
                }
                insert.executeInsert();
                insert.clearBindings();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
                insert.close();
            }
            // Drops the batch just inserted. An empty array ends the loop on its next check.
            if ((remaining.length > bulkSize))
                words = Arrays.copyOfRange(remaining, bulkSize, remaining.length);
            else
                words = new String[0];
            remaining = words;

            BoggleLog.logDebug(TAG, "words to insert after : " + words.length);
        }
    }

    /**
     * Each row is "(?,0)", so only WORD is bound and FOUND starts at 0; for 3 rows this gives
     * "(?,0),(?,0),(?,0)".
     */
    private String buildPlaceholders(int bulkSize, int top) {

        StringBuilder stringBuilder = new StringBuilder();

        for (int k = 0; k < bulkSize; k++) {
            stringBuilder.append("(?,0)");
            if (k < (bulkSize - 1))
                stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }

    public Word getDefinition(String word) {

        String sql = "select WORD,DEFINITION,SUMMARY from WORD_DEFINITION where WORD=?;";

        Cursor cursor = execQuery(sql, new String[]{word});
        Word wordStats = null;

        // Keeps the last matching row when a word has several definitions, and returns null when
        // it has none.
        while (cursor.moveToNext()) {
            String wordRetrieved = cursor.getString(0);
            String def = cursor.getString(1);
            String summary = cursor.getString(2);
            wordStats = new Word(wordRetrieved, def, summary);
        }
        cursor.close();
        return wordStats;
    }

    public boolean deleteDefinition(String word) {
        // delete reports a row count, so this is true even when no definition was stored.
        return deleteRows("WORD_DEFINITION", "WORD=?", new String[]{word});
    }


    public int countDictionaryWords() {
        return queryCount("select count(*) from DICTIONARY;");
    }

    /**
     * Logs only the first PLAYER_MAIN row, and the image only as present or absent.
     */
    public void logPlayerInfo() {
        String sql = "select ID,NAME,DNAME,DIMAGE,SIGNEDIN from PLAYER_MAIN";
        String tag = "DataBaseAdapter";
        BoggleLog.logDebug(tag, "sql = " + sql);
        Cursor cur = rawQuery(sql, null);
        BoggleLog.logDebug(tag, "cursor object : " + cur);
        if (cur != null && cur.moveToFirst()) {
            int i = 0;

            Player playerMain = new Player();
            String id = cur.getString(i++);
            String name = cur.getString(i++);
            String dName = cur.getString(i++);
            playerMain.setId(id);
            playerMain.setName(name);
            playerMain.setDisplayName(dName);

            byte[] imgByte = cur.getBlob(i++);
            BoggleLog.logDebug(tag, "PLAYER IMAGE  : " + (imgByte != null));
            playerMain.setSignedIn(cur.getInt(i++) == 1);
            BoggleLog.logDebug(tag, "Player info: " + playerMain);
            cur.close();
        } else {
            BoggleLog.logDebug(tag, "PLAYER_MAIN empty");
            if (cur != null) cur.close();
        }
    }

    /**
     * Player longest words come first, ordered by length; up to size found dictionary words
     * follow, skipping any already listed. The result can therefore hold more than size entries.
     * Player entries keep their own repeats, and nulls from players without a longest word are
     * removed at the end.
     */
    public List<String> getLongestWords(final int size) {

        String sql = "select max_len_word, length(max_len_word) as maxlen from PLAYER order by maxlen desc";

        List<String> words = queryStrings(sql, new String[]{});

        sql = "select WORD from DICTIONARY where FOUND>0 order by length(WORD) desc limit ?;";
        for (String word : queryStrings(sql, new String[]{String.valueOf(size)})) {
            if (!words.contains(word))
                words.add(word);
        }
        return words.stream().filter(Objects::nonNull).collect(Collectors.toList());
    }

    public List<String> getMostFoundWords(int size) {

        String sql = "select WORD from DICTIONARY where FOUND>0 order by FOUND desc limit ?;";
        return queryStrings(sql, new String[]{String.valueOf(size)});
    }

    public List<String> getRecentWords(int size) {
        // updateWordStats stamps a whole batch with one time, so FOUND breaks ties between words
        // found in the same game.
        String sql = "select WORD from DICTIONARY where FOUND>0 order by UPDATED_DATE desc, FOUND desc limit ?;";
        return queryStrings(sql, new String[]{String.valueOf(size)});
    }

    /**
     * Runs as two separate statements, each binding the same words. The count goes up by one and
     * every listed word then gets the same millisecond timestamp.
     */
    public void updateWordStats(List<String> words) {
        String[] args = words.toArray(new String[0]);
        String sql = "update DICTIONARY set found=found+1 where word " + DiagnosticUtil.inClause(args.length) + ";";
        execute(sql, args);

        BoggleLog.logDebug(TAG, "updated words found freq.");

        long time = System.currentTimeMillis();
        sql = "update DICTIONARY set UPDATED_DATE=" + time + " where WORD " + DiagnosticUtil.inClause(args.length) + ";";
        execute(sql, args);

        BoggleLog.logDebug(TAG, "updated words time to " + time);
    }

}

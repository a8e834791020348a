/*
 * Owns the SQLite database named "Boggle" at schema version 7 through one shared helper. On a
 * fresh install onCreate builds every table in its latest form in one pass. On an older file
 * onUpgrade hands off to upgradeSchema, which replays the tables and columns added since the
 * stored version, so an upgraded file gains what a fresh one starts with. Both routes create the
 * two dictionary indexes through createIndexes.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.words.BoggleLog;

public class BoggleDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Built on the first getInstance call and handed back unchanged on every later call.
     */
    private static BoggleDatabaseHelper _INSTANCE;

    /**
     * Upgrade thresholds compared against the stored version in upgradeSchema; the current version
     * itself is the 7 passed in the constructor.
     */
    private static final int VERSION_6 = 6;
    private static final int VERSION_5 = 5;
    private static final int VERSION_3 = 3;
    private static final String DIC_DICTIONARY_INDEX_ON_WORD_SQL = "create index if not exists idx_dictionary_word on DICTIONARY(word);";

    private BoggleDatabaseHelper(Context context) {
        // SQLiteOpenHelper compares 7 with the version stored in the file: onCreate runs when no
        // file exists, and onUpgrade runs when the stored number is lower. Raising this number is
        // what triggers a new migration step.
        super(context, "Boggle", null, 7);
    }

    /**
     * The ctx of later calls is ignored once the instance exists. Keeping only the application
     * context stops the helper from holding on to any single Activity.
     */
    public static BoggleDatabaseHelper getInstance(Context ctx) {
        if (_INSTANCE == null)
            _INSTANCE = new BoggleDatabaseHelper(ctx.getApplicationContext());

        return _INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        BoggleLog.logDebug("DataBaseHelper", "creating new table schema.");
        // PLAYER is created only here; the upgrade path only alters it, so it expects the table to
        // exist in older files.
        db.execSQL("create table PLAYER(NAME text not null, SCORE NUMERIC not null,LEVEL NUMERIC not null, RESULT NUMERIC not null, MAX_LEN_WORD text, WORDS_FOUND NUMERIC);");
        db.execSQL("create table SETTINGS(SETTING text not null, VALUE);");
        db.execSQL("create table RAY( WORDS text not null);");
        db.execSQL("create table EMIT( WORDS text not null);");
        db.execSQL("create table ACE( WORDS text not null);");
        db.execSQL("create table GRIDS_RESULT( RESULT_NAME text not null, VALUE text not null, GRID_NAME text not null);");
        db.execSQL("create table PLAYER_MAIN(ID text not null, NAME text not null,DNAME text, DIMAGE BLOB, ACTIVE NUMERIC, EMAIL text, CONTACT text, SIGNEDIN text);");
        db.execSQL("create table GAME_LEVEL_LATEST(TOTAL_MATCH NUMERIC not null, WIN NUMERIC not null, LOSS NUMERIC not null, HIGH_SCORE NUMERIC not null, LONGEST_WORD text, MAX_WORDS_FOUND NUMERIC, LEVEL NUMERIC not null);");
        db.execSQL("create table DICTIONARY(WORD text not null, FOUND NUMERIC not null, UPDATED_DATE NUMERIC  );");
        db.execSQL("create table WORD_SCORE(WORD text, ACTION text, SPECIAL_SCORE NUMERIC not null );");
        db.execSQL("create table WORD_DEFINITION(WORD text not null, DEFINITION text not null, SUMMARY text);");
        createIndexes(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        BoggleLog.logInfo("DataBaseHelper", "Upgrading database from version " + oldVersion + " to " + newVersion);
        upgradeSchema(db, oldVersion, newVersion);
    }

    /**
     * Steps run in order and stack by version. Upgrading from 2 to 7 runs all three blocks, from 4
     * to 7 runs the last two, and from 6 to 7 runs only the WORD_DEFINITION step.
     */
    private void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < VERSION_3 && newVersion >= VERSION_3) {
            db.execSQL("create table RAY( WORDS text not null);");
            db.execSQL("create table EMIT( WORDS text not null);");
            db.execSQL("create table ACE( WORDS text not null);");
            db.execSQL("create table GRIDS_RESULT( RESULT_NAME text not null, VALUE text not null, GRID_NAME text not null);");
            db.execSQL("create table PLAYER_MAIN(ID text not null, NAME text not null,DNAME text, DIMAGE BLOB, ACTIVE NUMERIC, EMAIL text, CONTACT text, SIGNEDIN text);");
        }

        // Also runs after the first block for files older than 3, so the PLAYER columns and the
        // dictionary tables arrive in the same pass.
        if (oldVersion <= VERSION_5 && newVersion >= VERSION_6) {
            String sql = "alter table PLAYER add column MAX_LEN_WORD text;";
            String tag = "DataBaseHelper";
            BoggleLog.logInfo(tag, "Upgrade: alter table: " + sql);
            db.execSQL(sql);
            sql = "alter table PLAYER add column WORDS_FOUND NUMERIC;";
            db.execSQL(sql);

            sql = "create table GAME_LEVEL_LATEST(TOTAL_MATCH NUMERIC not null, WIN NUMERIC not null, LOSS NUMERIC not null, HIGH_SCORE NUMERIC not null, LONGEST_WORD text, MAX_WORDS_FOUND NUMERIC, LEVEL NUMERIC not null);";
            BoggleLog.logInfo(tag, "Upgrade: creating new table schema " + sql);
            db.execSQL(sql);
            db.execSQL("create table DICTIONARY(WORD text not null, FOUND NUMERIC not null, UPDATED_DATE NUMERIC  );");
            db.execSQL("create table WORD_SCORE(WORD text, ACTION text, SPECIAL_SCORE NUMERIC not null );");
            createIndexes(db);
        }

        // newVersion is not checked here, so any stored version of 6 or below gets
        // WORD_DEFINITION.
        if (oldVersion <= VERSION_6) {
            db.execSQL("create table WORD_DEFINITION(WORD text not null, DEFINITION text not null, SUMMARY text);");
        }
    }

    /**
     * Both statements use "if not exists", so running them again on a database that already has
     * the indexes is harmless.
     */
    private void createIndexes(SQLiteDatabase db) {
        db.execSQL(DIC_DICTIONARY_INDEX_ON_WORD_SQL);
        db.execSQL("create index if not exists idx_dictionary_found_updt on DICTIONARY(found,updated_date);");
    }


}

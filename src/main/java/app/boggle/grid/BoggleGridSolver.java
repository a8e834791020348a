/*
 * Finds which dictionary words can be formed on a board by passing the words in batches to
 * GridUtils.findValidWords and merging each batch's matches into one sorted set. getValidWords
 * tries the database first. It reads from the dictionary asset only when the database reports zero
 * words. Both loaders add to and return the same validWords field, so a caller sees the merged
 * result of every batch.
 */
package app.boggle.grid;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.TreeSet;

import app.words.AppUtils;
import app.words.DictionaryReader;
import app.words.BoggleLog;

import app.database.DataBaseAdapter;

import util.DiagnosticUtil;

/**
 * Collects the dictionary words that findValidWords accepts for the board, reading them in
 * fixed-size batches from the database or else from a dictionary asset.
 */
public class BoggleGridSolver {

    private final Context context;
    private final Board board;
    public String dictionaryName;
    private final DataBaseAdapter database;
    /**
     * Shared result set that both loaders fill batch by batch; a TreeSet keeps the words sorted
     * and drops duplicates across batches.
     */
    private TreeSet<String> validWords;

    /**
     * The database is opened here, not on each load, so loadFromDatabase can query as soon as the
     * solver exists.
     */
    public BoggleGridSolver(Context context, Board board, String dictionaryName) {
        this.context = context;
        this.board = board;
        this.dictionaryName = dictionaryName;
        validWords = new TreeSet<>();
        database = new DataBaseAdapter(context);
        if (!database.isOpen()) {
            database.open();
        }
    }

    /**
     * Logs an IOException and returns null; loadFromDictionary treats null as having no words to
     * read.
     */
    private DictionaryReader openDictionary(String dictionaryName) {
        final AssetManager assets = context.getResources().getAssets();

        try {
            final InputStream inputStream = assets.open(dictionaryName);
            return new DictionaryReader(inputStream);
        } catch (IOException e) {
            BoggleLog.logException("BoggleGridSolver", "Could not load dictionary.", e);
        }
        return null;
    }

    /**
     * If the database load throws, the field keeps whatever was already gathered, which is
     * non-null, so those words are returned and the asset is not read. Only a null result, meaning
     * an empty database, triggers the asset fallback.
     */
    public TreeSet<String> getValidWords() {
        try{
            validWords = loadFromDatabase();
        } catch (Exception e) {
            BoggleLog.logException("BoggleGridSolver", "Error in getting valid words from db: ", e);
            DiagnosticUtil.logError("Error in getting valid words from db", e);
        }

        TreeSet<String> words = validWords;
        // Fallback: If no valid words found from database, use dictionary
        if (words == null) {
            // Gives the asset pass a fresh set to fill instead of adding to words left from an
            // earlier call.
            validWords = new TreeSet<>();
            words = loadFromDictionary();
        }

        return words;
    }

    /**
     * Reads the word table in pages of 60000 rows. For 130000 words, counter is 2 and
     * remainingItems is 10000, giving reads at offsets 0 and 60000 of 60000 rows each, then offset
     * 120000 for the last 10000.
     */
    public TreeSet<String> loadFromDatabase() {
        int dictionaryLength = database.countDictionaryWords();
        if (dictionaryLength == 0) {
            BoggleLog.logDebug("BoggleGridSolver", "dictionary length: " + dictionaryLength);
            // Null, not an empty set, is what tells getValidWords to fall back to the asset.
            return null;
        }
        int counter = dictionaryLength / 60000;
        int remainingItems = dictionaryLength % 60000;

        for (int i = 0; i < counter; i++) {
            int offset = i * 60000;
            String[] words = database.getWordRange(offset, (60000));
            Set<String> validWordsTemp = new GridUtils(words).findValidWords(board);
            validWords.addAll(validWordsTemp);
        }

        if (remainingItems > 0) {
            int offset = counter * 60000;
            String[] words = database.getWordRange(offset, (remainingItems));
            Set<String> validWordsTemp = new GridUtils(words).findValidWords(board);
            validWords.addAll(validWordsTemp);
        }

        return validWords;
    }

    /**
     * Same batching as loadFromDatabase, but in chunks of 15000 lines. For 40000 lines it makes
     * two reads of 15000 and then one of 10000.
     */
    public TreeSet<String> loadFromDictionary() {
        DictionaryReader dictionaryReader = openDictionary(dictionaryName);
        // An asset that cannot be opened gives no words.
        if (dictionaryReader == null) {
            return validWords;
        }
        // The line count comes from AppUtils.dictionaryLength for this name rather than from the
        // file; zero returns null.
        int dictionaryLength = AppUtils.dictionaryLength(dictionaryName);
        if (dictionaryLength == 0) {
            BoggleLog.logDebug("BoggleGridSolver", "dictionary length: " + dictionaryLength);
            dictionaryReader.close();
            return null;
        }
        int counter = dictionaryLength / 15000;
        int remainingItems = dictionaryLength % 15000;

        if (counter > 0) {
            for (int i = 0; i < counter; i++) {
                // No offset is passed, so each call takes the next lines from the same open
                // reader; the reads must stay in this order.
                String[] words = dictionaryReader.readLines(15000);
                Set<String> validWordsTemp = new GridUtils(words).findValidWords(board);
                validWords.addAll(validWordsTemp);
            }
        }
        if (remainingItems > 0) {
            String[] words = dictionaryReader.readLines(remainingItems);
            Set<String> validWordsTemp = new GridUtils(words).findValidWords(board);
            validWords.addAll(validWordsTemp);
        }
        if (dictionaryReader != null) {
            dictionaryReader.close();
        }

        return validWords;
    }

}

/*
 * Checks DataBaseAdapter's word-statistics queries on rows seeded through TestDb, and checks that
 * the solver gives an empty result when neither of its word sources has any words.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.boggle.grid.Board;
import app.boggle.grid.BoggleGridSolver;

@RunWith(RobolectricTestRunner.class)
public class DataBaseAdapterTest {

    @Test
    public void wordListsRankFoundWords() {
        // fresh empties the tables, so only the rows seeded below are present.
        DataBaseAdapter db = TestDb.fresh(RuntimeEnvironment.getApplication());
        TestDb.word(db, "CAT", 5, 100);
        TestDb.word(db, "HOUSE", 2, 300);
        TestDb.word(db, "STONES", 7, 300);
        TestDb.word(db, "ZEBRAS", 0, 900);
        TestDb.player(db, 0, 3, 1, "PLANETS", 4);
        // A player with no longest word; getLongestWords must skip its null.
        TestDb.player(db, 0, 1, 0, null, 1);

        // never-found words are left out; ties on date go to the most found word
        assertEquals(Arrays.asList("STONES", "CAT", "HOUSE"), db.getMostFoundWords(25));
        // Both rows dated 300 come first, and STONES leads because it was found 7 times against
        // HOUSE's 2.
        assertEquals(Arrays.asList("STONES", "HOUSE"), db.getRecentWords(2));
        // the players' longest words come first, then found words by length, without nulls or repeats
        assertEquals(Arrays.asList("PLANETS", "STONES", "HOUSE"), db.getLongestWords(2));

        // Each listed word gets one more find (CAT goes from 5 to 6) and a new date. With equal
        // new dates, CAT's 6 finds put it ahead of HOUSE's 3.
        db.updateWordStats(Arrays.asList("CAT", "HOUSE"));
        assertEquals(6, db.queryCount("select FOUND from DICTIONARY where WORD=?", "CAT"));
        assertEquals(Arrays.asList("CAT", "HOUSE"), db.getRecentWords(2));
    }

    @Test
    public void solverGivesNoWordsWhenNeitherTheTableNorTheAssetHasAny() {
        TestDb.fresh(RuntimeEnvironment.getApplication());
        // A three-letter board and a dictionary asset path that does not exist; with DICTIONARY
        // emptied by fresh, neither source offers a word.
        assertTrue(new BoggleGridSolver(RuntimeEnvironment.getApplication(), new Board("RAY"), "dictionaries/missing-sowpods.txt")
                .getValidWords().isEmpty());
    }
}

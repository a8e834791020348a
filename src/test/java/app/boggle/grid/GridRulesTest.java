/*
 * Tests the word rules, theme-cell tracing, touch adjacency and scoring against one fixed 4 x 4
 * board. The word list mixes valid paths with every kind of rejection, so one set comparison
 * covers trimming, case, nulls, reused cells, short words, non-adjacent letters, the Q cell and
 * edge wrap.
 */
package app.boggle.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.words.AppUtils;
import util.DiagnosticUtil;

public class GridRulesTest {

    // C A T S
    // O Q E R
    // D U N X
    // G I R L
    private static final Board BOARD = new Board("catsoqerdunxgirl".toCharArray());

    @Test
    public void wordsArePathsOfDistinctAdjacentCellsAndQSpellsQu() {
        Set<String> found = new GridUtils(new String[]{
                "cat", " Cats ", null, "tea", // straight and diagonal paths, trimmed, upper-cased
                "cats", "tat",                 // a cell may not be used twice
                "at", "ca",                    // under three letters
                "sexton",                      // letters present but not adjacent
                "quern", "qed", "aqua",        // Q cell spells QU only
                "scat", "tsar", "girls",       // no wrap from one edge to the other
                "dogs"
        }).findValidWords(BOARD);
        // TreeSet copies make the check independent of order and of the set type that
        // findValidWords returns.
        assertEquals(new TreeSet<>(Arrays.asList("CAT", "CATS", "TEA", "QUERN")), new TreeSet<>(found));

        List<int[]> cells = GridUtils.findThemeCells(BOARD.getGrid(), "quern");
        // Each pair is {row, column}: Q (1,1), E (1,2), R (1,3), N (2,2). The U gets no cell of
        // its own, because the Q cell spells QU.
        int[][] expected = {{1, 1}, {1, 2}, {1, 3}, {2, 2}};
        assertEquals(expected.length, cells.size());
        for (int i = 0; i < expected.length; i++) {
            assertTrue(Arrays.equals(expected[i], cells.get(i)));
        }
        // "tat" needs the board's single T twice, so no trace exists and the list is empty.
        assertTrue(GridUtils.findThemeCells(BOARD.getGrid(), "tat").isEmpty());
    }

    @Test
    public void touchMovesAreAdjacentWithinTheBoardOnly() {
        // With n 4 the index is row * 4 + column, so 5 is row 1, column 1 and 15 is the
        // bottom-right corner.
        assertTrue(DiagnosticUtil.isAdjacentMove(4, 0, 0, 5));   // diagonal from the corner
        assertTrue(DiagnosticUtil.isAdjacentMove(4, 0, 15, 11)); // up from the last corner
        // On a 5 x 5 board, 23 and 24 are the last two cells of the bottom row.
        assertTrue(DiagnosticUtil.isAdjacentMove(5, 0, 23, 24));
        assertFalse(DiagnosticUtil.isAdjacentMove(4, 0, 3, 4));   // end of a row to the next row
        assertFalse(DiagnosticUtil.isAdjacentMove(4, 0, 1, 9));   // two rows down
        assertFalse(DiagnosticUtil.isAdjacentMove(4, 0, 6, 6));   // resting on a cell
        assertFalse(DiagnosticUtil.isAdjacentMove(4, 0, 15, 16)); // off the board
        assertFalse(DiagnosticUtil.isAdjacentMove(4, 0, -1, 0));  // no cell under the finger
    }

    @Test
    public void wordScoresRiseWithLength() {
        // Only the length is scored, so prefixes of a fixed string stand in for words, and index
        // len - 3 picks the expected score.
        int[] expected = {1, 1, 2, 3, 5, 11, 11};
        for (int len = 3; len <= 9; len++) {
            assertEquals(expected[len - 3], AppUtils.wordScore("ABCDEFGHIJ".substring(0, len)));
        }
        // TREE (4 letters) scores 1, STONE (5) scores 2 and PLANETS (7) scores 5, so the total is
        // their sum, 8.
        assertEquals(1 + 2 + 5, AppUtils.totalScore(Arrays.asList("TREE", "STONE", "PLANETS")));
    }
}

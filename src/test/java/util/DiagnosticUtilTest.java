package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DiagnosticUtilTest {

    @Test
    public void moveMustGoToATouchingOtherCellInsideTheGrid() {
        // 4 x 4 grid, cell 5 = row 1, column 1
        assertTrue(DiagnosticUtil.isAdjacentMove(4, 0, 5, 0));   // diagonal
        assertTrue(DiagnosticUtil.isAdjacentMove(4, 0, 5, 6));   // right
        assertTrue(DiagnosticUtil.isAdjacentMove(4, 0, 5, 9));   // below
        assertFalse(DiagnosticUtil.isAdjacentMove(4, 0, 5, 5));  // resting on the same cell
        assertFalse(DiagnosticUtil.isAdjacentMove(4, 0, 5, 7));  // two columns away
        assertFalse(DiagnosticUtil.isAdjacentMove(4, 0, 3, 4));  // end of one row to start of the next
        assertFalse(DiagnosticUtil.isAdjacentMove(4, 0, -1, 0)); // off the grid (no position)
        assertFalse(DiagnosticUtil.isAdjacentMove(4, 0, 15, 16));
    }

    @Test
    public void inClauseHasOneMarkPerValue() {
        assertEquals("in (?)", DiagnosticUtil.inClause(1));
        assertEquals("in (?,?,?)", DiagnosticUtil.inClause(3));
    }
}

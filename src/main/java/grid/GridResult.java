/*
 * Holds a board and its words; the TreeSet keeps the words sorted and without duplicates.
 */
package grid;

import java.util.TreeSet;

import app.boggle.grid.Board;

/**
 * A generated board and the dictionary words it holds.
 */
public class GridResult {
    public final Board grid;
    public final TreeSet<String> words;

    public GridResult(Board grid, TreeSet<String> words) {
        this.grid = grid;
        this.words = words;
    }
}

/*
 * Holds a square board's letters upper-cased in one flat array and builds the two-dimensional grid
 * on demand. The side length is taken from the array length, so a named grid of 16, 25 or 36
 * letters gives a side of 4, 5 or 6.
 */
package app.boggle.grid;

import java.io.Serializable;
import java.util.Locale;

/**
 * A square board of letters, kept in row-major order. A cell's position is row * n + col.
 */
public class Board implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int dimension;
    private final char[] letters;

    public Board(char[] letters) {
        // The side is the rounded square root: 16 letters give 4, and 10 letters give 3, with only
        // the first 9 reaching getGrid.
        this.dimension = (int) Math.round(Math.sqrt(letters.length));
        this.letters = new String(letters).toUpperCase(Locale.US).toCharArray();
    }

    /**
     * The fixed boards of the word grid game: RAY is 4x4, EMIT 5x5 and ACE 6x6.
     */
    public Board(String gridName) {
        this(layout(gridName).toCharArray());
    }

    private static String layout(String gridName) {
        if ("RAY".equals(gridName)) {
            return "TRESOPATSLIRGNED";
        } else if ("EMIT".equals(gridName)) {
            return "GTNALSNEDSELIREKCATESHEPS";
        } else if ("ACE".equals(gridName)) {
            return "SRONESTPEDSLASIALDGNTREEDEACSWSMRHES";
        }
        // Any other name, null included, ends here.
        throw new IllegalArgumentException("Unknown grid: " + gridName);
    }

    public int getDimension() {
        return dimension;
    }

    public int getRows() {
        return dimension;
    }

    public int getColumns() {
        return dimension;
    }

    public char[][] getGrid() {
        char[][] grid = new char[dimension][dimension];
        for (int row = 0; row < dimension; row++) {
            // Row r is letters r * n through r * n + n - 1; with n = 4, row 2 is letters 8 to 11.
            System.arraycopy(letters, row * dimension, grid[row], 0, dimension);
        }
        return grid;
    }

    public char getLetter(int pos) {
        return letters[pos];
    }

    public char[] getLetters() {
        // Edits to the returned array do not reach the board.
        return letters.clone();
    }
}

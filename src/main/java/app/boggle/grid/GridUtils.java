/*
 * Checks a word list against a board by depth-first search. findValidWords normalises each word
 * and drops it early when the board lacks its letters; only then does it look for a path.
 * findThemeCells returns the cells of one path for a single word. search marks cells in a shared
 * used array and path list and undoes both when it backtracks, so a failed start leaves them empty
 * for the next start cell.
 */
package app.boggle.grid;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Finds which words can be spelled on a board: a word is a path of distinct cells, each next to the
 * one before it (across, down or diagonally). A Q cell spells QU.
 */
public class GridUtils {

    private final String[] words;

    public GridUtils(String[] words) {
        this.words = words;
    }

    /**
     * Words of three or more letters, trimmed and upper-cased, that the board spells. Null entries
     * are skipped.
     */
    public Set<String> findValidWords(Board board) {
        char[][] grid = board.getGrid();
        // Counted once per board and shared by every word's letter check.
        int[] available = letterCounts(grid);
        Set<String> found = new HashSet<>();
        for (String w : words) {
            if (w == null) {
                continue;
            }
            String word = w.trim().toUpperCase(Locale.US);
            if (word.length() < 3 || !hasLetters(word, available)) {
                continue;
            }
            // A non-empty path means some start cell spelled the whole word.
            if (!findPath(grid, word).isEmpty()) {
                found.add(word);
            }
        }
        return found;
    }

    /**
     * The {row, col} cells of one path that spells word, or an empty list when there is none.
     */
    public static List<int[]> findThemeCells(char[][] grid, String word) {
        return findPath(grid, word.toUpperCase(Locale.US));
    }

    private static List<int[]> findPath(char[][] grid, String word) {
        List<int[]> path = new ArrayList<>();
        // Both sides use grid.length, so the grid must be square.
        boolean[][] used = new boolean[grid.length][grid.length];
        for (int row = 0; row < grid.length; row++) {
            for (int col = 0; col < grid.length; col++) {
                if (search(grid, word, 0, row, col, used, path)) {
                    return path;
                }
            }
        }
        // Every failed search undoes its own steps, so this list is empty here.
        return path;
    }

    private static boolean search(char[][] grid, String word, int index, int row, int col,
                                  boolean[][] used, List<int[]> path) {
        if (row < 0 || col < 0 || row >= grid.length || col >= grid.length || used[row][col]) {
            return false;
        }
        char letter = grid[row][col];
        if (word.charAt(index) != letter) {
            return false;
        }
        int next = index + 1;
        // Example: for QUIT a Q cell matches index 0, the U check passes, and the search continues
        // at index 2 with I; QAT never matches a Q cell.
        if (letter == 'Q') {
            // The Q cell stands for QU, so the word must carry the U after it.
            if (next >= word.length() || word.charAt(next) != 'U') {
                return false;
            }
            next++;
        }
        used[row][col] = true;
        path.add(new int[]{row, col});
        if (next == word.length()) {
            return true;
        }
        for (int dr = -1; dr <= 1; dr++) {
            for (int dc = -1; dc <= 1; dc++) {
                if ((dr != 0 || dc != 0) && search(grid, word, next, row + dr, col + dc, used, path)) {
                    return true;
                }
            }
        }
        // Undone so that later branches and later start cells may reuse the cell.
        used[row][col] = false;
        path.remove(path.size() - 1);
        return false;
    }

    private static int[] letterCounts(char[][] grid) {
        int[] counts = new int[26];
        for (char[] row : grid) {
            for (char c : row) {
                if (c >= 'A' && c <= 'Z') {
                    counts[c - 'A']++;
                    if (c == 'Q') {
                        // A Q also counts as a U, matching search: a board with one Q and no U
                        // still passes the check for QUIT.
                        counts['U' - 'A']++;
                    }
                }
            }
        }
        return counts;
    }

    /**
     * A cheap check that the board holds enough of each letter of the word.
     */
    private static boolean hasLetters(String word, int[] available) {
        int[] needed = new int[26];
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            // Any character outside A to Z, such as a hyphen, rejects the word. Otherwise the word
            // fails as soon as one letter is needed more times than the board holds.
            if (c < 'A' || c > 'Z' || ++needed[c - 'A'] > available[c - 'A']) {
                return false;
            }
        }
        return true;
    }
}

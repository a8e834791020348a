/*
 * Generates boards for a game. Each square is a letter drawn from a weighted table, and each
 * candidate board is solved against the dictionary to count its words. generate tries three
 * boards, stops early at one that meets minWords, and otherwise keeps the one with the most words.
 */
package grid;

import android.content.Context;

import java.util.TreeSet;

import app.boggle.grid.Board;
import app.boggle.grid.BoggleGridSolver;
import app.words.DictionaryFile;
import util.RandomUtils;

/**
 * Makes random boards. Letters are drawn by their frequency in English words, so about a third are
 * vowels and Q is rare. Reads the dictionary, so it must run off the main thread.
 */
public class GridGenerator {

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    // Relative weight of each letter of LETTERS.
    private static final int[] WEIGHTS = {
            9, 2, 3, 4, 12, 2, 3, 3, 8, 1, 1, 5, 3, 6, 7, 3, 1, 6, 6, 7, 4, 2, 2, 1, 2, 1};
    private static final int TRIES = 3;

    /**
     * Draws up to three boards and keeps the first with at least minWords words, else the richest.
     */
    public static GridResult generate(Context context, int size, int minWords) {
        GridResult best = null;
        for (int i = 0; i < TRIES; i++) {
            Board board = new Board(randomLetters(size));
            TreeSet<String> words = new BoggleGridSolver(context, board, DictionaryFile.SOWPODS.path).getValidWords();
            // The strict comparison keeps the earlier board on a tie.
            if (best == null || words.size() > best.words.size()) {
                best = new GridResult(board, words);
            }
            // best is the richest board so far, so checking it still stops at the first board to
            // reach minWords.
            if (best.words.size() >= minWords) {
                break;
            }
        }
        return best;
    }

    private static char[] randomLetters(int size) {
        int total = 0;
        for (int w : WEIGHTS) {
            total += w;
        }
        char[] letters = new char[size * size];
        for (int i = 0; i < letters.length; i++) {
            // pick must lie in 0 to total - 1 for the walk below to stop inside the table.
            int pick = RandomUtils.nextInt(total);
            int k = 0;
            // Walks the weights cumulatively: a pick of 10 passes A (9), leaving 1, then stops at
            // B because 1 < 2.
            while (pick >= WEIGHTS[k]) {
                pick -= WEIGHTS[k];
                k++;
            }
            letters[i] = LETTERS.charAt(k);
        }
        return letters;
    }
}

/*
 * Runs a Word Star game end to end. The hub's word star button provides the intent that starts
 * WordStar, and the test waits for the generated board and reads its letters. It then computes the
 * longest valid word with GridUtils and drags across that word's cells. Finally it lets the clock
 * run until the game ends and checks the extras sent to WordStarResult.
 */
package com.alvolix.boggle.activity.wordstar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.alvolix.boggle.MainActivity;
import com.alvolix.boggle.R;
import com.alvolix.boggle.activity.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Comparator;
import java.util.List;

import app.boggle.grid.Board;
import app.boggle.grid.GridUtils;
import app.database.TestDb;
import app.words.AppUtils;
import app.words.DictionaryFile;

@RunWith(RobolectricTestRunner.class)
public class WordStarTest {

    @Test
    public void wordStarPlaysAGeneratedBoardAndOpensItsResult() throws Exception {
        TestDb.fresh(RuntimeEnvironment.getApplication());
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        hub.findViewById(R.id.btn_word_star).performClick();
        Intent start = shadowOf(hub).getNextStartedActivity();

        WordStar game = Robolectric.buildActivity(WordStar.class, start).setup().get();
        GridView grid = GameScreen.waitForBoard(game);
        Board board = new Board(GameScreen.letters(grid).toCharArray());
        // The word played is the longest one GridUtils finds on the board using the SOWPODS list.
        String word = new GridUtils(AppUtils.loadDictionary(game, DictionaryFile.SOWPODS.path))
                .findValidWords(board).stream().max(Comparator.comparing(String::length)).get();
        List<int[]> cells = GridUtils.findThemeCells(board.getGrid(), word);
        // Each cell becomes the index row times 4 plus column, so a drag over (0,0) then (1,1)
        // touches cells 0 and 5.
        GameScreen.drag(grid, cells.stream().mapToInt(c -> c[0] * 4 + c[1]).toArray());
        assertEquals(word, GameScreen.text(game, R.id.current_word).toUpperCase());

        // The test relies on the game ending within three minutes of clock and then starting its
        // result screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        Intent result = shadowOf(game).getNextStartedActivity();
        assertEquals(WordStarResult.class.getName(), result.getComponent().getClassName());
        // The result carries that single word's AppUtils.wordScore and a word count of 1.
        assertEquals(AppUtils.wordScore(word), result.getIntExtra("score", 0));
        assertEquals(1, result.getIntExtra("words", 0));
    }
}

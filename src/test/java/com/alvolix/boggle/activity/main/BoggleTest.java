/*
 * Robolectric test that plays one classic game on a fixed 4×4 board, from the hub's level card to
 * the result screen, checking drag colours, repeat words, the exit prompt, pause, and every extra
 * passed to Result.
 */
package com.alvolix.boggle.activity.main;

import static com.alvolix.boggle.activity.GameScreen.background;
import static com.alvolix.boggle.activity.GameScreen.drag;
import static com.alvolix.boggle.activity.GameScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.alvolix.boggle.R;
import com.alvolix.boggle.activity.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;

import app.boggle.grid.Board;
import app.database.DataBaseAdapter;
import app.database.TestDb;
import app.words.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class BoggleTest {

    // S D I R / G N E T / T E A S / S P R C
    private static final String BOARD = "sdirgnetteassprc";
    /**
     * The row-major cells 15 C, 14 R, 10 A, 7 T and 6 E spell CRATE, and each step moves to an
     * adjacent cell, for example 10 to 7 diagonally.
     */
    private static final int[] CRATE = {15, 14, 10, 7, 6};

    @Test
    public void classicGameScoresDragsAndOpensResult() throws Exception {
        DataBaseAdapter db = TestDb.fresh(RuntimeEnvironment.getApplication());
        GameSelector hub = Robolectric.buildActivity(GameSelector.class).setup().get();
        hub.findViewById(R.id.hard_card).performClick();
        Intent start = shadowOf(hub).getNextStartedActivity();
        // Adding boggle_grid to the hub's intent fixes the board, which the game shows
        // upper-cased.
        start.putExtra("boggle_grid", BOARD);

        Boggle game = Robolectric.buildActivity(Boggle.class, start).setup().get();
        GridView grid = GameScreen.waitForBoard(game);
        assertEquals(BOARD.toUpperCase(), GameScreen.letters(grid));

        drag(grid, CRATE);
        assertEquals("CRATE", text(game, R.id.current_word));
        // A newly accepted word turns green; CRATE brings the score to 2 with one word found.
        assertEquals(R.drawable.button_green, background(grid, 15));
        assertEquals("2", text(game, R.id.score));
        assertEquals("1", text(game, R.id.found_words_count));
        // The partial path C-R-A is not accepted, and its first cell turns red.
        drag(grid, 15, 14, 10);
        assertEquals(R.drawable.button_red, background(grid, 15));
        drag(grid, CRATE);
        // Tracing CRATE again marks it btn_word_exist and leaves the count at 1, so a repeat is
        // not counted again.
        assertEquals(R.drawable.btn_word_exist, background(grid, 15));
        assertEquals("1", text(game, R.id.found_words_count));

        // Back asks to leave; "No" keeps playing.
        game.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(game.isFinishing());

        // Pausing stops the clock: the timer text stays put.
        game.findViewById(R.id.pauseResumeBtn).performClick();
        String paused = text(game, R.id.timer);
        // Thirty seconds of looper time while paused must leave the timer text unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(paused, text(game, R.id.timer));
        game.findViewById(R.id.pauseResumeBtn).performClick();

        // Three minutes of looper time is enough for the clock to end the game and start Result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertNotEquals("0", text(game, R.id.opponent_fwords));
        Intent result = shadowOf(game).getNextStartedActivity();
        assertEquals(Result.class.getName(), result.getComponent().getClassName());
        // The hard card is level 2.
        assertEquals(2, result.getIntExtra("LEVEL", -1));
        HashMap<String, Boolean> yours = (HashMap<String, Boolean>) result.getSerializableExtra("YOUR_WORDS");
        HashMap<String, Boolean> opponent = (HashMap<String, Boolean>) result.getSerializableExtra("OPPONENT_WORDS");
        assertTrue(yours.containsKey("CRATE"));
        assertFalse(opponent.isEmpty());
        // a word both found scores for neither
        assertEquals(AppUtils.unguessedScore(yours), result.getIntExtra("SCORE", -1));
        assertEquals(AppUtils.unguessedScore(opponent), result.getIntExtra("OPPONENT_SCORE", -1));
        // The board is passed as a serialized Board, and its letters must match BOARD.
        assertEquals(BOARD.toUpperCase(), new String(((Board) result.getSerializableExtra("BOGGLE_BOARD")).getLetters()));
        assertTrue(game.isFinishing());
        // the game's row is stored under the settings' default name, though Settings was never opened
        assertEquals("Player", db.queryString("select NAME from PLAYER where LEVEL = 2"));
    }
}

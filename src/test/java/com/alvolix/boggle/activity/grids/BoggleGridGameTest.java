/*
 * Robolectric tests of the word-grid game. One starts a fixed grid from the picker, plays one
 * word, lets the clock run out and checks what goes to GridGameResult; the other checks that the
 * picker offers an Install dialog when no activity can show the Play Games screens. TestDb.fresh
 * must run first so that the board and its words come from a known database.
 */
package com.alvolix.boggle.activity.grids;

import static com.alvolix.boggle.LoginActivityTest.idle;
import static com.alvolix.boggle.LoginActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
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
import java.util.Collections;

import app.boggle.grid.Board;
import app.database.TestDb;

@RunWith(RobolectricTestRunner.class)
public class BoggleGridGameTest {

    @Test
    public void wordGridPlaysTheFixedBoardAndOpensItsResult() throws Exception {
        TestDb.fresh(RuntimeEnvironment.getApplication());
        BoggleGridsPicker picker = Robolectric.buildActivity(BoggleGridsPicker.class).setup().get();
        // Picker buttons are found by tag rather than id; the assertion below requires tag "2" to
        // start the grid named EMIT.
        View emitButton = picker.getWindow().getDecorView().findViewWithTag("2");
        emitButton.performClick();
        Intent start = shadowOf(picker).getNextStartedActivity();

        BoggleGridGame game = Robolectric.buildActivity(BoggleGridGame.class, start).setup().get();
        GridView grid = GameScreen.waitForBoard(game);
        // The expected letters come from Board built from the grid's name, so the check follows
        // Board's layout rather than a hard-coded string.
        assertEquals(new String(new Board("EMIT").getLetters()), GameScreen.letters(grid));

        // On this board these eight row-major cells spell ARTICLES, a single word that brings the
        // score to 11.
        GameScreen.drag(grid, 17, 13, 18, 12, 16, 11, 10, 5);
        assertEquals("11", GameScreen.text(game, R.id.score));

        // Three minutes of looper time runs the game clock out, and the game then starts
        // GridGameResult.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        Intent result = shadowOf(game).getNextStartedActivity();
        assertEquals(GridGameResult.class.getName(), result.getComponent().getClassName());
        // FOUND_WORDS holding only ARTICLES shows the one drag was counted once.
        assertEquals(Collections.singletonList("ARTICLES"), result.getSerializableExtra("FOUND_WORDS"));
        assertEquals(11, result.getIntExtra("SCORE", 0));
        assertEquals("EMIT", result.getStringExtra("GRID"));

        // A recycled button shows the letter of the position it is reused for.
        Button reused = (Button) grid.getAdapter().getView(1, grid.getChildAt(0), grid);
        assertEquals(GameScreen.letters(grid).charAt(1), reused.getText().charAt(0));
    }

    @Test
    public void pickerOffersToInstallPlayGamesWhenNoAppOpensItsScreens() {
        signIn(true, null);
        // With checkActivities(true), startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, and this is what sends the picker to its Install dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        BoggleGridsPicker picker = Robolectric.buildActivity(BoggleGridsPicker.class).setup().get();
        for (int button : new int[]{R.id.leaderboards, R.id.achievements}) {
            picker.findViewById(button).performClick();
            // idle runs pending main-thread work so the dialog exists before getLatestDialog reads
            // it.
            idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Install", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            // Dismissing each dialog means the next round's isShowing check fails if the second
            // button shows no dialog of its own.
            dialog.dismiss();
        }
    }
}

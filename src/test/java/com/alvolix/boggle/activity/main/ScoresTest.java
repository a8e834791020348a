/*
 * Seeds a fresh database with a level-2 GAME_LEVEL_LATEST row, a matching PLAYER row and eight
 * words with rising counts, then opens Scores. The first half checks that each level button fills
 * the scoreboard or hides it and shows a message when the level has no row. The second half checks
 * that the word cards show a capped preview and that their more buttons open dialogs listing every
 * word. A tap in such a dialog opens a web definition.
 */
package com.alvolix.boggle.activity.main;

import static com.alvolix.boggle.activity.GameScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.alvolix.boggle.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.database.DataBaseAdapter;
import app.database.TestDb;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest {

    @Test
    public void scoresShowEachLevelAndTheWordCards() {
        DataBaseAdapter db = TestDb.fresh(RuntimeEnvironment.getApplication());
        ContentValues row = new ContentValues();
        row.put("TOTAL_MATCH", 5);
        row.put("WIN", 3);
        row.put("LOSS", 1);
        row.put("HIGH_SCORE", 17);
        row.put("LONGEST_WORD", "PLANETS");
        row.put("MAX_WORDS_FOUND", 9);
        // This row is stored for level 2, which the hard_level button displays below.
        row.put("LEVEL", 2);
        db.insertRow("GAME_LEVEL_LATEST", row);
        // PLANETS is also stored as a game's longest word, and the longest-words dialog later
        // lists it first.
        TestDb.player(db, 2, 17, 1, "PLANETS", 9);
        // WORD1 to WORD8 get both counts equal to their number, so WORD8 ranks highest and heads
        // the more_mff dialog.
        for (int i = 1; i <= 8; i++) {
            TestDb.word(db, "WORD" + i, i, i);
        }
        Scores scores = Robolectric.buildActivity(Scores.class).setup().get();

        scores.findViewById(R.id.hard_level).performClick();
        assertEquals("5 3 1 17 PLANETS 9", text(scores, R.id.total_match) + " " + text(scores, R.id.match_won) + " "
                + text(scores, R.id.match_loss) + " " + text(scores, R.id.high_score) + " "
                + text(scores, R.id.max_len_word) + " " + text(scores, R.id.max_words_in_match));
        assertEquals(View.VISIBLE, scores.findViewById(R.id.scoreboard).getVisibility());
        // vhard_level has no row, so the scoreboard is hidden and the message reads "No data."
        scores.findViewById(R.id.vhard_level).performClick();
        assertEquals(View.GONE, scores.findViewById(R.id.scoreboard).getVisibility());
        assertEquals("No data.", text(scores, R.id.message_section_score));

        // cards preview the first words; their "more" dialogs list all of them
        assertEquals(6, ((RecyclerView) scores.findViewById(R.id.mff_word_list)).getAdapter().getItemCount());
        assertEquals(6, ((RecyclerView) scores.findViewById(R.id.mrf_word_list)).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) scores.findViewById(R.id.longest_word_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, scores.findViewById(R.id.longest_words).getVisibility());
        scores.findViewById(R.id.more_mff).performClick();
        ListView more = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(8, more.getAdapter().getCount());
        assertEquals("WORD8", more.getAdapter().getItem(0).toString());
        scores.findViewById(R.id.more_longest).performClick();
        ListView longest = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("PLANETS", longest.getAdapter().getItem(0).toString());
        longest.performItemClick(null, 0, 0);
        // The looper is advanced after the tap so that the definition dialog exists when the
        // latest dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        WebView definition = ShadowDialog.getLatestDialog().findViewById(R.id.web_view);
        assertTrue(shadowOf(definition).getLastLoadedUrl().endsWith("define%20PLANETS"));
    }
}

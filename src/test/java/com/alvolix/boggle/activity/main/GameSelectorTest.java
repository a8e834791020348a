/*
 * Robolectric test of the classic-game hub: it seeds three words in a fresh database, checks that
 * each level card starts Boggle with its level, checks the found-words list and its dialog, then
 * the Scores menu item and the settings shortcut.
 */
package com.alvolix.boggle.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.alvolix.boggle.R;
import com.alvolix.boggle.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.database.DataBaseAdapter;
import app.database.TestDb;

@RunWith(RobolectricTestRunner.class)
public class GameSelectorTest {

    @Test
    public void hubStartsLevelsAndListsFoundWords() {
        DataBaseAdapter db = TestDb.fresh(RuntimeEnvironment.getApplication());
        TestDb.word(db, "CAT", 9, 1);
        TestDb.word(db, "HOUSE", 2, 5);
        TestDb.word(db, "ZEBRA", 0, 9);
        GameSelector hub = Robolectric.buildActivity(GameSelector.class).setup().get();

        // Cards are listed in level order, so the array index is the level each card must send:
        // easy 0 through very hard 3.
        int[] cards = {R.id.easy_card, R.id.medium_card, R.id.hard_card, R.id.very_hard_card};
        for (int level = 0; level < 4; level++) {
            hub.findViewById(cards[level]).performClick();
            Intent game = shadowOf(hub).getNextStartedActivity();
            assertEquals(Boggle.class.getName(), game.getComponent().getClassName());
            // LEVEL goes out as a String extra, so it is compared with String.valueOf(level).
            assertEquals(String.valueOf(level), game.getStringExtra("LEVEL"));
        }

        // Two of the three seeded words are listed, and the section holding them is visible.
        assertEquals(2, ((RecyclerView) hub.findViewById(R.id.mff_word_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.mostrfwords).getVisibility());
        hub.findViewById(R.id.more_mrf).performClick();
        ListView recent = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The dialog opened by more_mrf lists the same two words, with HOUSE first.
        assertEquals("HOUSE", recent.getAdapter().getItem(0).toString());
        assertEquals(2, recent.getAdapter().getCount());

        assertTrue(shadowOf(hub).clickMenuItem(R.id.scores));
        assertEquals(Scores.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.open_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // The hub finishes itself once settings is opened.
        assertTrue(hub.isFinishing());
    }
}

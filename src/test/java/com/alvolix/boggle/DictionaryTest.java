/*
 * Drives the Dictionary screen over a fresh test database. It covers the saved-word list, loading
 * a tapped or searched word's definition into the WebView, the speak button, and deletion behind a
 * confirm dialog. Rows are written straight into WORD_DEFINITION first, so the list shows only
 * what define put there.
 */
package com.alvolix.boggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import app.database.DataBaseAdapter;
import app.database.TestDb;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    /**
     * Writes one saved word, using the definition as its summary as well.
     */
    private static void define(DataBaseAdapter db, String word, String definition) {
        ContentValues values = new ContentValues();
        values.put("WORD", word);
        values.put("DEFINITION", definition);
        values.put("SUMMARY", definition);
        db.insertRow("WORD_DEFINITION", values);
    }

    @Test
    public void dictionaryListsSearchesSpeaksAndDeletesSavedWords() {
        DataBaseAdapter db = TestDb.fresh(RuntimeEnvironment.getApplication());
        define(db, "ZEBRA", "a striped horse");
        define(db, "APPLE", "a round fruit");
        // Both words are stored before the screen is set up, so the list can show them.
        Dictionary dictionary = Robolectric.buildActivity(Dictionary.class).setup().get();
        ListView saved = dictionary.findViewById(R.id.saved_word_list);
        WebView result = dictionary.findViewById(R.id.dict_result);
        assertEquals(2, saved.getAdapter().getCount());

        // a tapped word shows its definition and is the word the speak button says
        saved.performItemClick(null, 0, 0);
        assertEquals("a round fruit", shadowOf(result).getLastLoadData().data);
        dictionary.findViewById(R.id.btn_speak).performClick();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("APPLE", tts.getLastSpokenText());

        AutoCompleteTextView search = dictionary.findViewById(R.id.search);
        search.setText("ZEBRA");
        // The searched word's definition is loaded, and the result area is made visible.
        dictionary.findViewById(R.id.search_btn).performClick();
        assertEquals("a striped horse", shadowOf(result).getLastLoadData().data);
        assertEquals(View.VISIBLE, dictionary.findViewById(R.id.dict_scroll_view).getVisibility());
        // an unsaved word shows an empty result, not the last definition
        search.setText("QUARK");
        dictionary.findViewById(R.id.search_btn).performClick();
        assertEquals("", shadowOf(result).getLastLoadData().data);
        search.setText("");
        dictionary.findViewById(R.id.search_btn).performClick();
        // An empty query shows a toast instead of searching.
        assertEquals("Enter some word to search.", ShadowToast.getTextOfLatestToast());

        // deleting asks first, then removes the word from the list and the database
        View row = saved.getAdapter().getView(0, null, saved);
        row.findViewById(R.id.delete_list_item).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This will delete APPLE from saved list. Confirm?", shadowOf(confirm).getMessage().toString());
        // Deletion happens only after the positive button. Its database, list and toast updates
        // are checked once the main looper idles.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(db.getDefinition("APPLE"));
        assertEquals(1, saved.getAdapter().getCount());
        assertEquals("APPLE removed.", ShadowToast.getTextOfLatestToast());
    }
}

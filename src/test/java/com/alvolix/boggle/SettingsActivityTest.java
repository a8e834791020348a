/*
 * Robolectric tests that set the settings screen's preferences as a user would and check the
 * values come back through the getters the games use. open builds SettingsActivity, shown idles
 * the main looper and returns whichever PreferenceFragmentCompat is in settings_container, and
 * pref finds a preference by the string resource that is its key. The settings singleton is
 * cleared before each test, so GameSettings is built over this test's application. Covered are
 * plain stored values, the grid colour dialog, and the feedback, share, privacy and about entries.
 */
package com.alvolix.boggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.profile.AboutFragment;
import app.settings.GameSettings;
import theme.ButtonTheme;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class)).setup().get();
    }

    private static PreferenceFragmentCompat shown(SettingsActivity activity) {
        // Fragment transactions are posted to the main looper; without this idle the container may
        // still hold the old fragment or none.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);
    }

    private <T extends Preference> T pref(PreferenceFragmentCompat fragment, int keyRes) {
        // The generic return lets callers assign straight to the preference type they expect; a
        // wrong type fails with ClassCastException at that assignment.
        return fragment.findPreference(app.getString(keyRes));
    }

    @Before
    public void freshSettings() throws Exception {
        Singletons.clearSettings();
    }

    @Test
    public void storedSettingsAreWhatTheGamesRead() {
        PreferenceFragmentCompat settings = shown(open());
        ((EditTextPreference) pref(settings, R.string.off_playername_key)).setText("Ann");
        ((ListPreference) pref(settings, R.string.off_game_level_key)).setValue("2");
        ((ListPreference) pref(settings, R.string.off_grid_size_key)).setValue("5");
        ((ListPreference) pref(settings, R.string.off_timer_key)).setValue("5");
        ((ListPreference) pref(settings, R.string.words_grids_timer_key)).setValue("2");
        TwoStatePreference sound = pref(settings, R.string.grid_sound_key);
        // Flipping whatever the current state is guarantees a change, so the later assertion
        // proves the write reached storage rather than matching a default.
        boolean soundOn = !sound.isChecked();
        sound.setChecked(soundOn);
        TwoStatePreference allWords = pref(settings, R.string.off_game_all_wordlist_key);
        boolean allWordsOn = !allWords.isChecked();
        allWords.setChecked(allWordsOn);

        // The values are read back through GameSettings, so the test checks the keys and types the
        // games read: list values stored as strings such as "2" must come back as the int 2.
        GameSettings games = GameSettings.getInstance((AppContext) app);
        assertEquals("Ann", games.getOffPlayerName());
        assertEquals(2, games.getOffGameLevel());
        assertEquals(5, games.getOffGridSize());
        assertEquals(5, games.getOffTimer());
        assertEquals(2, games.getWordsGridsTimer());
        assertEquals(soundOn, games.isSoundOn());
        assertEquals(allWordsOn, games.isOffGameAllWordlist());
    }

    @Test
    public void gridColourPickerShowsEveryThemeAndStoresTheChosenOne() {
        PreferenceFragmentCompat settings = shown(open());
        pref(settings, R.string.grid_color_key).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter rows = dialog.getListView().getAdapter();
        // The dialog must show one row per ButtonTheme constant, in declaration order, so the last
        // row maps to the last enum value.
        assertEquals(ButtonTheme.values().length, rows.getCount());
        ButtonTheme last = ButtonTheme.values()[rows.getCount() - 1];
        // Choosing the last row covers the end of the list; the dialog must close by itself and
        // store that theme's backgroundRes.
        shadowOf(dialog.getListView()).performItemClick(rows.getCount() - 1);
        assertFalse(dialog.isShowing());
        assertEquals(last.backgroundRes,
                GameSettings.getInstance((AppContext) app).getGridColor());
    }

    @Test
    public void feedbackSharePrivacyAndAbout() {
        // Signing in first gives a Firebase uid, which keys the document the feedback is written
        // to.
        LoginActivityTest.signIn(false, null);
        SettingsActivity activity = open();
        PreferenceFragmentCompat settings = shown(activity);

        // the type checked when Send is tapped is the one stored, and an issue carries the report
        settings.findPreference("feedback").performClick();
        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) feedback.findViewById(R.id.feedback_type_issue)).setChecked(true);
        ((TextView) feedback.findViewById(R.id.feedback_msg)).setText("tiles overlap");
        // The negative button is the one that submits here; idle then lets the Firestore write
        // complete before the document is read back.
        feedback.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        LoginActivityTest.idle();
        DocumentSnapshot sent = LoginActivityTest.read("analytics/" + LoginActivityTest.settings().getFirebaseUserAuthUid());
        assertEquals("issue", sent.get("feedback_type"));
        assertEquals("tiles overlap", sent.get("feedback_msg"));
        // Only the presence of diag_report is checked, not its contents.
        assertNotNull(sent.get("diag_report"));

        settings.findPreference("share").performClick();
        // Share goes out wrapped in a chooser, so only the chooser action is checked, not the
        // intent inside it.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        settings.findPreference("privacy_policy").performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy policy opens in HelpActivity and is told apart from other help pages by its
        // title extra.
        assertEquals("Privacy policy", privacy.getStringExtra("title"));

        settings.findPreference("about").performClick();
        // Calling shown again idles the replacing transaction, so the fragment found is the one
        // that About put in the same container.
        PreferenceFragmentCompat about = shown(activity);
        assertTrue(about instanceof AboutFragment);
        assertEquals("1.0", about.findPreference("version").getSummary().toString());
    }
}

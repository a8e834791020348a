/*
 * Checks the signed-in profile screen that is reached from the settings list: the player's name, a
 * word total summed from Firestore, the screens its links open, and signing out. Both tests sign
 * in through LoginActivityTest's helpers, open SettingsActivity and click the "profile" entry.
 * Every click that starts async work is followed by idle(), so its results land before the
 * asserts.
 */
package app.profile;

import static com.alvolix.boggle.LoginActivityTest.idle;
import static com.alvolix.boggle.LoginActivityTest.settings;
import static com.alvolix.boggle.LoginActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.alvolix.boggle.LoginActivity;
import com.alvolix.boggle.R;
import com.alvolix.boggle.SettingsActivity;
import com.alvolix.boggle.Singletons;
import com.alvolix.boggle.activity.grids.GridGameStats;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MyProfileFragmentTest {

    @Before
    public void freshSettings() throws Exception {
        // The settings singleton is cleared so that sign-in state from an earlier test cannot
        // carry into this one.
        Singletons.clearSettings();
    }

    @Test
    public void profileShowsPlayerWordsAndLinksAndSignsOut() {
        signIn(true, null);
        // The documents go under the uid that the sign-in stored in settings.
        CollectionReference found = FirebaseFirestore.getInstance().collection("users")
                .document(settings().getFirebaseUserAuthUid()).collection("gridWordsFound");
        found.document("RAY").set(Collections.singletonMap("foundWords", Arrays.asList("CAT", "DOG", "EAR")));
        // There are three words under RAY and two under ACE, so the profile total must read 3 + 2
        // = 5.
        found.document("ACE").set(Collections.singletonMap("foundWords", Arrays.asList("TREE", "HOUSE")));

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment settingsFragment = (SettingsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);
        settingsFragment.findPreference("profile").performClick();
        idle();
        // The click swaps MyProfileFragment into settings_container, so the fragment is looked up
        // again rather than reused.
        MyProfileFragment fragment = (MyProfileFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);
        assertEquals("Player", fragment.findPreference("profile").getTitle().toString());
        assertEquals("5", fragment.findPreference("wg_total_found_words").getSummary().toString());

        ShadowActivity shadow = shadowOf(activity);
        fragment.findPreference("wg_achievements").performClick();
        idle();
        // Achievements and leaderboards are started for a result, so they are read with
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        assertEquals("games.VIEW_ACHIEVEMENTS", shadow.getNextStartedActivityForResult().intent.getAction());
        fragment.findPreference("wg_leaderboards").performClick();
        idle();
        assertEquals("games.VIEW_LEADERBOARDS", shadow.getNextStartedActivityForResult().intent.getAction());
        fragment.findPreference("wg_show_found_words").performClick();
        assertEquals(GridGameStats.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Sign-out asks first, and only the dialog's positive button goes on to sign out.
        fragment.findPreference("logout").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // After sign-out the logged-in key is still stored but holds false, so hasLoggedInKey and
        // isLoggedIn give different answers.
        assertTrue(settings().hasLoggedInKey());
        assertFalse(settings().isLoggedIn());
    }

    @Test
    public void profileOffersToInstallPlayGamesWhenNoAppOpensItsScreens() {
        signIn(true, null);
        // With activity checking on, Robolectric refuses to start an intent that no installed
        // activity resolves, so the games screens cannot open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container))
                .findPreference("profile").performClick();
        idle();
        MyProfileFragment fragment = (MyProfileFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);
        for (String link : new String[]{"wg_achievements", "wg_leaderboards"}) {
            fragment.findPreference(link).performClick();
            idle();
            // Each failed link must leave a dialog showing. It is dismissed before the next link
            // is tried.
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.dismiss();
        }
    }
}

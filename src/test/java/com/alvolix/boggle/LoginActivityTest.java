/*
 * Tests the entry screen's sign-in flows and provides the static helpers idle, settings, signIn
 * and read, which other tests import. Sign-in goes through the Firebase auth and Firestore
 * instances the app uses, and the tests then read the user documents back by path to check what
 * was stored. Each helper that triggers async work idles the main looper before returning, so
 * callers can assert right away.
 */
package com.alvolix.boggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings.GameSettings;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void freshSettings() throws Exception {
        // Clearing the singleton keeps one test's sign-in state out of the next.
        Singletons.clearSettings();
    }

    public static void idle() {
        // Runs everything queued on the main looper so far, so posted callbacks have finished
        // before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static GameSettings settings() {
        return GameSettings.getInstance((AppContext) RuntimeEnvironment.getApplication());
    }

    /** Starts the entry screen and signs in with the Play Games or the guest button. */
    public static LoginActivity signIn(boolean playGames, Intent intent) {
        // A null intent builds the screen with Robolectric's default intent; otherwise the given
        // intent carries extras such as RedirectTo.
        LoginActivity login = (intent == null ? Robolectric.buildActivity(LoginActivity.class)
                : Robolectric.buildActivity(LoginActivity.class, intent)).setup().get();
        // The first idle lets the startup work finish before a button is clicked.
        idle();
        login.findViewById(playGames ? R.id.gsign_in_button : R.id.guest_button).performClick();
        idle();
        return login;
    }

    /**
     * Fetches a Firestore document from a slash-separated path of alternating collection and
     * document names. For example, "users/U/wordGridGameStat/achievementsStatus" means collection
     * users, document U, collection wordGridGameStat, document achievementsStatus. The path needs
     * an even number of parts, and the result is null if the read has not succeeded once the
     * looper is idle.
     */
    public static DocumentSnapshot read(String path) {
        // A one-slot array lets the listener lambda hand the snapshot back, since a lambda cannot
        // assign to a local variable.
        DocumentSnapshot[] out = new DocumentSnapshot[1];
        String[] parts = path.split("/");
        com.google.firebase.firestore.DocumentReference ref =
                FirebaseFirestore.getInstance().collection(parts[0]).document(parts[1]);
        for (int i = 2; i < parts.length; i += 2) ref = ref.collection(parts[i]).document(parts[i + 1]);
        ref.get().addOnSuccessListener(d -> out[0] = d);
        idle();
        return out[0];
    }

    @Test
    public void entryChecksPlayGamesSilentlyThenOffersSignIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.anonLoginLayout).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.progress_bar_main).getVisibility());
        // With no sign-in made, the screen offers its buttons and starts nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void guestSignInStoresUserAndOpensMainMenu() {
        LoginActivity login = signIn(false, null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        String uid = settings().getFirebaseUserAuthUid();
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), uid);
        assertTrue(settings().isLoggedIn() && settings().isGuestUser());
        // The user document records that this is a guest.
        assertEquals(Boolean.TRUE, read("users/" + uid).get("guest"));
        // The grid result only updates these documents, so the first save creates them.
        assertEquals(Boolean.FALSE, read("users/" + uid + "/wordGridGameStat/achievementsStatus").get("Beginner"));
        // Firestore returns whole numbers as Long, hence 0L. The document must exist, or the map
        // cast fails on null.
        assertEquals(0L, ((java.util.Map<?, ?>) read("users/" + uid + "/wordGridGameStat/wordsFoundByLength").get("ACE")).get("11"));
    }

    @Test
    public void playGamesSignInLoadsPlayerAndOpensMainMenu() {
        LoginActivity login = signIn(true, null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Player", settings().getPlayerName());
        String uid = settings().getFirebaseUserAuthUid();
        assertFalse(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertTrue(settings().isLoggedInNotGuest());
        // The player id kept in settings is also written to the user document.
        assertEquals(settings().getPlayerId(), read("users/" + uid).get("playerId"));
    }

    @Test
    public void redirectOpensOnlyAnAllowedScreen() {
        Intent allowed = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("RedirectTo", "com.alvolix.boggle.activity.grids.BoggleGridsPicker");
        Intent next = shadowOf(signIn(true, allowed)).getNextStartedActivity();
        assertEquals("com.alvolix.boggle.activity.grids.BoggleGridsPicker", next.getComponent().getClassName());
        // The RedirectTo extra is dropped from the forwarded intent.
        assertFalse(next.hasExtra("RedirectTo"));

        Intent other = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("RedirectTo", "com.alvolix.boggle.HelpActivity");
        // This screen is only started, with no sign-in click, and must start nothing for a class
        // outside the allowed set.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, other).setup().get();
        idle();
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}

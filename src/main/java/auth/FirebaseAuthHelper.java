/*
 * Turns a sign-in request into AuthListener calls. The Play Games path chains three asynchronous
 * steps: player lookup, server auth code request and Firebase credential sign-in. The guest path
 * reuses an anonymous user or creates one. Every failing step reports to onLoginFailed, so a Play
 * Games attempt may call onPlayerLoaded and still end in failure.
 */
package auth;

import android.app.Activity;

import com.alvolix.boggle.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PlayGamesAuthProvider;

import app.words.BoggleLog;
import games.PlayGames;

/**
 * Signs in to Firebase, as a guest (anonymous) or with the signed-in Play Games player.
 */
public class FirebaseAuthHelper {
    public enum LoginType { GUEST, USERNAME }

    private static final String TAG = FirebaseAuthHelper.class.getSimpleName();
    private final Activity activity;
    private final FirebaseAuth auth;
    private final AuthListener listener;

    public FirebaseAuthHelper(Activity activity, FirebaseAuth auth, AuthListener listener) {
        this.activity = activity;
        this.auth = auth;
        this.listener = listener;
    }

    /**
     * Loads the player first, so its id is stored before the Firebase user is; then signs in to
     * Firebase with the player's server auth code.
     */
    public void signInWithPlayGames() {
        PlayGames.getPlayersClient(activity).getCurrentPlayer()
                .addOnSuccessListener(player -> {
                    listener.onPlayerLoaded(player);
                    // The server auth code is requested for the web client id, and that code
                    // becomes the Firebase credential below.
                    PlayGames.getGamesSignInClient(activity)
                            .requestServerSideAccess(activity.getString(R.string.default_web_client_id), false)
                            .addOnSuccessListener(code -> auth.signInWithCredential(PlayGamesAuthProvider.getCredential(code))
                                    .addOnSuccessListener(result -> listener.onLoginSuccess(result.getUser()))
                                    .addOnFailureListener(listener::onLoginFailed))
                            .addOnFailureListener(listener::onLoginFailed);
                })
                .addOnFailureListener(listener::onLoginFailed);
    }

    /**
     * A guest already signed in keeps the same user.
     */
    public void signInGuest(String guestId) {
        FirebaseUser user = auth.getCurrentUser();
        if (user != null && user.isAnonymous()) {
            // Called before this method returns, unlike the asynchronous calls below.
            listener.onLoginSuccess(user);
            return;
        }
        // A signed-in user who is not anonymous also reaches this sign-in.
        auth.signInAnonymously()
                .addOnSuccessListener(result -> listener.onLoginSuccess(result.getUser()))
                .addOnFailureListener(e -> {
                    // guestId is used only in this message.
                    BoggleLog.logError(TAG, "Guest sign-in failed for " + guestId);
                    listener.onLoginFailed(e);
                });
    }
}

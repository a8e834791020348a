/*
 * Receives sign-in results; on the Play Games path onPlayerLoaded always comes before
 * onLoginSuccess.
 */
package auth;

import com.google.firebase.auth.FirebaseUser;

import games.Player;

/**
 * Outcome of a sign-in started by FirebaseAuthHelper.
 */
public interface AuthListener {
    void onPlayerLoaded(Player player);

    void onLoginSuccess(FirebaseUser user);

    void onLoginFailed(Throwable t);
}

/*
 * Sign-in client that delegates both of its calls to AuthManager. isAuthenticated returns
 * authenticationStatus and signIn returns authenticate, each Task passed through unchanged.
 */
package games.connect;

import com.google.android.gms.tasks.Task;

import games.AuthenticationResult;
import games.GamesSignInClient;

public final class PairedSource implements GamesSignInClient {
    private final AuthManager first;
    private final RequestRunner second;

    @Override
    public final Task<AuthenticationResult> isAuthenticated() {
        return this.first.authenticationStatus();
    }

    @Override
    public final Task<AuthenticationResult> signIn() {
        return this.first.authenticate();
    }

    public PairedSource(AuthManager first, RequestRunner second) {
        this.first = first;
        this.second = second;
    }
}

// Stand-in for the Play Games SDK's AuthenticationResult (com.google.android.gms.games).
package games;

/**
 * Exactly two shared instances exist, one per authentication state.
 */
public final class AuthenticationResult {
    public static final AuthenticationResult AUTHENTICATED = new AuthenticationResult(true);
    public static final AuthenticationResult NOT_AUTHENTICATED = new AuthenticationResult(false);

    private final boolean authenticated;

    private AuthenticationResult(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}

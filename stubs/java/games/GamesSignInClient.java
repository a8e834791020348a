// Stand-in for the Play Games SDK's sign-in client (com.google.android.gms.games). games.connect.
// PairedSource implements the two checks; the server auth code comes from the stand-in service.
package games;

import com.google.android.gms.tasks.Task;

public interface GamesSignInClient {
    Task<AuthenticationResult> isAuthenticated();

    Task<AuthenticationResult> signIn();

    default Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        // Ignores forceRefreshToken and makes the code locally.
        return games.internal.GamesClientImpl.current().requestServerSideAccess(serverClientId);
    }
}

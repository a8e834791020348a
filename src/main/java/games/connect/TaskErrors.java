/*
 * Maps failed games calls onto the sign-in state.
 */
package games.connect;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;

final class TaskErrors {
    /**
     * A call refused for want of sign-in means the player is signed out, so the next call checks
     * again. Never throws.
     */
    static void handle(Exception e) {
        // Only an ApiException with SIGN_IN_REQUIRED resets AuthManager; every other error is left
        // alone.
        if (e instanceof ApiException && ((ApiException) e).getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
            AuthManager.signedOut();
        }
    }

    private TaskErrors() {
    }
}

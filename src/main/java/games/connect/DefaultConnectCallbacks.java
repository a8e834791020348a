/*
 * Connect callback stub whose onConnectResult does nothing, discarding the status and the token.
 */
package games.connect;

import com.google.android.gms.common.api.Status;

public class DefaultConnectCallbacks extends ConnectCallbacksStub {
    @Override
    public void onConnectResult(Status status, GameRunToken gameRunToken) {
    }
}

/*
 * Binder interface with one callback that carries a Status and a GameRunToken.
 */
package games.connect;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface IConnectCallbacks extends IInterface {
    void onConnectResult(Status status, GameRunToken gameRunToken);
}

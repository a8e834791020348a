/*
 * Proxy for the connect service. Its connect method writes the descriptor, the callbacks binder
 * and the params, then sends transaction code 2 synchronously.
 */
package games.connect;

import android.os.IBinder;
import android.os.Parcel;

import gamesinternal.ParcelHelper;

public final class ConnectServiceProxy extends BaseProxy {
    ConnectServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.games.internal.connect.IGamesConnectService");
    }

    public final void connect(IConnectCallbacks callbacks, ConnectParams params) {
        Parcel data = obtainParcel();
        // Arguments go out in a fixed order: the callbacks first, then the params.
        ParcelHelper.writeInterface(data, callbacks);
        ParcelHelper.writeValue(data, params);
        transactVoid(2, data);
    }
}

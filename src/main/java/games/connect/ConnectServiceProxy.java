package games.connect;

import android.os.IBinder;
import android.os.Parcel;

import gamesinternal.ParcelHelper;

public final class ConnectServiceProxy extends BaseProxy {
    ConnectServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.games.internal.connect.IGamesConnectService");
    }

    public final void connect(IConnectCallbacks iConnectCallbacks, ConnectParams params) {
        // Callbacks go first, then params. This order must match what the service reads for code
        // 2.
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeInterface(obtainParcel, iConnectCallbacks);
        ParcelHelper.writeValue(obtainParcel, params);
        transactVoid(2, obtainParcel);
    }
}

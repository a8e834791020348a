/*
 * Binder stub for connect results. For transaction code 2 it reads a Status and then a
 * GameRunToken from the parcel, and passes both to the subclass's onConnectResult.
 */
package games.connect;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import gamesinternal.BinderStub;
import gamesinternal.ParcelHelper;

public abstract class ConnectCallbacksStub extends BinderStub implements IConnectCallbacks {
    public ConnectCallbacksStub() {
        super("com.google.android.gms.games.internal.connect.IGamesConnectCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Only code 2 is handled. Any other code returns false and is left to BinderStub.
        if (code != 2) {
            return false;
        }
        // The read order, Status before GameRunToken, has to follow the order the fields sit in
        // the parcel.
        Status status = ParcelHelper.readParcelable(data, Status.CREATOR);
        GameRunToken gameRunToken = ParcelHelper.readParcelable(data, GameRunToken.CREATOR);
        // This check runs before the callback, so onConnectResult is reached only if it returns
        // normally.
        ParcelHelper.enforceNoDataAvail(data);
        onConnectResult(status, gameRunToken);
        return true;
    }
}

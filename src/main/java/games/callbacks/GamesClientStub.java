/*
 * Answers only binder code 1001, replying with the success header followed by the value
 * getClientData returns; any other code returns false and leaves the reply untouched.
 */
package games.callbacks;

import android.os.Parcel;

import gamesinternal.BinderStub;
import gamesinternal.ClientData;
import gamesinternal.ParcelHelper;

public abstract class GamesClientStub extends BinderStub implements GamesClient {
    public GamesClientStub() {
        super("com.google.android.gms.games.internal.IGamesClient");
    }

    @Override // BinderStub
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) {
        if (code != 1001) {
            return false;
        }
        // Fetched before the header is written, so a throw here leaves reply empty.
        ClientData clientData = getClientData();
        reply.writeNoException();
        ParcelHelper.writeValue(reply, clientData);
        return true;
    }
}

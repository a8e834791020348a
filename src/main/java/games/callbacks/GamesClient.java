/*
 * Binder interface whose one call returns the client's ClientData.
 */
package games.callbacks;

import android.os.IInterface;

import gamesinternal.ClientData;

public interface GamesClient extends IInterface {
    ClientData getClientData();
}

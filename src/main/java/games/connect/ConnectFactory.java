/*
 * Creates a ConnectClient for the given Context and PageKey and returns it typed as ConnectApi.
 */
package games.connect;

import android.content.Context;

public final class ConnectFactory {
    public static ConnectApi create(Context context, PageKey key) {
        return new ConnectClient(context, key);
    }
}

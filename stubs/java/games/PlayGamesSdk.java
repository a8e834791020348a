// Stand-in for the Play Games SDK's PlayGamesSdk (com.google.android.gms.games): starts the local
// stand-in games service for this process.
package games;

import android.content.Context;

public final class PlayGamesSdk {
    public static void initialize(Context context) {
        games.internal.GamesClientImpl.get(context);
    }
}

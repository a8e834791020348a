// Stand-in for the Play Games SDK's Player (com.google.android.gms.games): the signed-in player.
package games;

import android.net.Uri;

/**
 * A value class with three fixed fields, whereas the Play Games SDK's Player is an interface with
 * many more getters.
 */
public final class Player {
    private final String playerId;
    private final String displayName;
    private final Uri iconImageUri;

    public Player(String playerId, String displayName, Uri iconImageUri) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.iconImageUri = iconImageUri;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getIconImageUri() {
        return iconImageUri;
    }
}

// Stand-in for the Play Games SDK's leaderboard score of the current player
// (com.google.android.gms.games.leaderboard): its rank.
package scores;

import java.text.NumberFormat;

public final class PlayerScore {
    private final long rank;

    public PlayerScore(long rank) {
        this.rank = rank;
    }

    /**
     * Formats locally with the default locale, whereas the Play Games score returns a display
     * string from the service.
     */
    public String getDisplayRank() {
        return NumberFormat.getIntegerInstance().format(rank);
    }
}

// Stand-in for the Play Games SDK's leaderboard score of the current player
// (com.google.android.gms.games.leaderboard).
package scores;

import java.text.NumberFormat;

public final class PlayerScore {
    private final long rank;
    private final long rawScore;

    public PlayerScore(long rank, long rawScore) {
        this.rank = rank;
        this.rawScore = rawScore;
    }

    public long getRank() {
        return rank;
    }

    public long getRawScore() {
        return rawScore;
    }

    public String getDisplayRank() {
        return NumberFormat.getIntegerInstance().format(rank);
    }
}

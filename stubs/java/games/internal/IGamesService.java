// Stand-in for the Play Games SDK's games service interface: the leaderboard screens' intents.
package games.internal;

import android.content.Intent;

public interface IGamesService {
    Intent getAllLeaderboardsIntent();

    Intent getLeaderboardScoresIntent(String leaderboardId, int timeSpan, int collection);
}

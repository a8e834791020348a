// Stand-in for the Play Games SDK's leaderboards client (com.google.android.gms.games): the members
// the app calls. games.connect.ClientWrapper implements it.
package games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import scores.PlayerScore;

public interface LeaderboardsClient {
    Task<Intent> getLeaderboardsIntent();

    Task<Intent> getLeaderboardIntent(String leaderboardId);

    Task<LoadResult<PlayerScore>> loadCurrentPlayerScore(String leaderboardId, int timeSpan, int collection);

    void submitScore(String leaderboardId, long score);
}

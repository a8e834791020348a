/*
 * Implements the leaderboard client by turning each call into a request object and handing it to
 * RequestRunner.run. Score loads become ClearPageRequest, score submits become TimedRequest, the
 * all-leaderboards intent is GetIntentRequest.INSTANCE, and single-leaderboard intents are
 * LoadPageRequest. The wrapper holds no state beyond the runner.
 */
package games.connect;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import games.LeaderboardsClient;
import games.LoadResult;
import scores.PlayerScore;

public final class ClientWrapper implements LeaderboardsClient {
    private final RequestRunner client;

    @Override
    public final Task<LoadResult<PlayerScore>> loadCurrentPlayerScore(String leaderboardId, int timeSpan, int collection) {
        return this.client.run(new ClearPageRequest(leaderboardId, timeSpan, collection));
    }

    @Override
    public final void submitScore(String leaderboardId, long score) {
        // The Task returned by run is dropped, so callers get no result or error back from this
        // method.
        this.client.run(new TimedRequest(leaderboardId, score));
    }

    @Override
    public final Task<Intent> getLeaderboardsIntent() {
        return this.client.run(GetIntentRequest.INSTANCE);
    }

    @Override
    public final Task<Intent> getLeaderboardIntent(String leaderboardId) {
        // Passes -1 for both timeSpan and collection.
        return buildIntent(leaderboardId, -1, -1);
    }

    /**
     * Same request as getLeaderboardIntent, but with an explicit timeSpan and collection.
     */
    public final Task<Intent> buildIntent(String leaderboardId, int timeSpan, int collection) {
        return this.client.run(new LoadPageRequest(leaderboardId, timeSpan, collection));
    }

    public ClientWrapper(RequestRunner client) {
        this.client = client;
    }
}

package games.connect;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import games.LeaderboardsClient;
import games.LoadResult;
import scores.PlayerScore;

public final class ClientWrapper implements LeaderboardsClient {
    private final RequestRunner client;

    @Override
    public final Task<LoadResult<PlayerScore>> loadCurrentPlayerScore(String name, int page, int size) {
        return this.client.run(new ClearPageRequest(name, page, size));
    }

    /**
     * The task from run is dropped, so callers get no completion or error.
     */
    @Override
    public final void submitScore(String name, long timestamp) {
        this.client.run(new TimedRequest(name, timestamp));
    }

    @Override
    public final Task<Intent> getLeaderboardsIntent() {
        return this.client.run(GetIntentRequest.INSTANCE);
    }

    @Override
    public final Task<Intent> getLeaderboardIntent(String name) {
        // Passes -1 for both page and size.
        return buildIntent(name, -1, -1);
    }

    /**
     * Same request as getLeaderboardIntent, but with an explicit page and size.
     */
    public final Task<Intent> buildIntent(String name, int page, int size) {
        return this.client.run(new LoadPageRequest(name, page, size));
    }

    public ClientWrapper(RequestRunner client) {
        this.client = client;
    }
}

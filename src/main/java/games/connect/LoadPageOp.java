package games.connect;

public final class LoadPageOp implements com.google.android.gms.common.api.internal.RemoteCall {
    public final String leaderboardId;
    public final int timeSpan;
    public final int collection;

    /**
     * Completes with the value getLeaderboardScoresIntent returns. Both casts throw if client or
     * completer has another type.
     */
    @Override
    public final void accept(Object client, Object completer) {
        ((com.google.android.gms.tasks.TaskCompletionSource) completer).setResult(((games.internal.GamesClientImpl) client).getService().getLeaderboardScoresIntent(this.leaderboardId, this.timeSpan, this.collection));
    }

    public LoadPageOp(String leaderboardId, int timeSpan, int collection) {
        this.leaderboardId = leaderboardId;
        this.timeSpan = timeSpan;
        this.collection = collection;
    }
}

package games.connect;

public final class ClearPageOp implements com.google.android.gms.common.api.internal.RemoteCall {
    public final String leaderboardId;
    public final int timeSpan;
    public final int collection;

    /**
     * Unlike LoadPageOp, this hands the completer itself to loadCurrentPlayerScore instead of
     * completing it with a returned value.
     */
    @Override
    public final void accept(Object client, Object completer) {
        ((games.internal.GamesClientImpl) client).loadCurrentPlayerScore((com.google.android.gms.tasks.TaskCompletionSource) completer, this.leaderboardId, this.timeSpan, this.collection);
    }

    public ClearPageOp(String leaderboardId, int timeSpan, int collection) {
        this.leaderboardId = leaderboardId;
        this.timeSpan = timeSpan;
        this.collection = collection;
    }
}

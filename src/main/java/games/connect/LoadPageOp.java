package games.connect;

public final class LoadPageOp implements com.google.android.gms.common.api.internal.RemoteCall {
    public final String name;
    public final int page;
    public final int size;

    /**
     * Completes with the value getLeaderboardScoresIntent returns. Both casts throw if client or
     * completer has another type.
     */
    @Override
    public final void accept(Object client, Object completer) {
        ((com.google.android.gms.tasks.TaskCompletionSource) completer).setResult(((games.internal.GamesClientImpl) client).getService().getLeaderboardScoresIntent(this.name, this.page, this.size));
    }

    public LoadPageOp(String name, int page, int size) {
        this.name = name;
        this.page = page;
        this.size = size;
    }
}

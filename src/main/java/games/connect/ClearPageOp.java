package games.connect;

public final class ClearPageOp implements com.google.android.gms.common.api.internal.RemoteCall {
    public final String name;
    public final int page;
    public final int size;

    /**
     * Unlike LoadPageOp, this hands the completer itself to loadCurrentPlayerScore instead of
     * completing it with a returned value.
     */
    @Override
    public final void accept(Object client, Object completer) {
        ((games.internal.GamesClientImpl) client).loadCurrentPlayerScore((com.google.android.gms.tasks.TaskCompletionSource) completer, this.name, this.page, this.size);
    }

    public ClearPageOp(String name, int page, int size) {
        this.name = name;
        this.page = page;
        this.size = size;
    }
}

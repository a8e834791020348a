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
        String name = this.name;
        int page = this.page;
        int size = this.size;
        ((games.internal.GamesClientImpl) client).loadCurrentPlayerScore((com.google.android.gms.tasks.TaskCompletionSource) completer, name, page, size);
    }

    public ClearPageOp(String name, int page, int size) {
        this.name = name;
        this.page = page;
        this.size = size;
    }
}

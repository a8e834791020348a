package games.connect;

public final class SetTimestampOp implements com.google.android.gms.common.api.internal.RemoteCall {
    public final String name;
    public final long timestamp;

    /**
     * The fourth argument to submitScore is always null.
     */
    @Override
    public final void accept(Object client, Object completer) {
        ((games.internal.GamesClientImpl) client).submitScore((com.google.android.gms.tasks.TaskCompletionSource) completer, this.name, this.timestamp, null);
    }

    public SetTimestampOp(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }
}

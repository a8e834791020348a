package games.connect;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Keeps the run token of a successful connect and completes the connect task from the status.
 */
public final class ConnectResultCallbacks extends DefaultConnectCallbacks {
    private final ConnectClient source;
    private final TaskCompletionSource<Boolean> completer;

    public ConnectResultCallbacks(ConnectClient source, TaskCompletionSource<Boolean> completer) {
        this.source = source;
        this.completer = completer;
    }

    @Override
    public void onConnectResult(Status status, GameRunToken gameRunToken) {
        if (status.isSuccess()) {
            this.source.runToken = gameRunToken;
        }
        TaskUtil.trySetResultOrApiException(status, Boolean.TRUE, this.completer);
    }
}

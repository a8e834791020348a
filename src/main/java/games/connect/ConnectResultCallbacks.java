/*
 * Receives the connect service's reply and turns it into the outcome of the connect task.
 */
package games.connect;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Completes the connect task from the status of the connect result.
 */
public final class ConnectResultCallbacks extends DefaultConnectCallbacks {
    private final TaskCompletionSource<Boolean> completer;

    public ConnectResultCallbacks(ConnectClient source, TaskCompletionSource<Boolean> completer) {
        this.completer = completer;
    }

    @Override
    public void onConnectResult(Status status, GameRunToken gameRunToken) {
        // A successful status completes the task with TRUE and any other status fails it with an
        // ApiException; the try form leaves an already completed task alone.
        TaskUtil.trySetResultOrApiException(status, Boolean.TRUE, this.completer);
    }
}

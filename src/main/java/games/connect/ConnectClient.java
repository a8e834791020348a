/*
 * Starts a connect by running ConnectCall against the connect service of the internal games
 * client, and reports the outcome through a Task.
 */
package games.connect;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Connects to the games service through its binder.
 */
public final class ConnectClient implements ConnectApi {
    private final ConnectServiceClient client;

    public ConnectClient(Context context, PageKey key) {
        this.client = new ConnectServiceClient(games.internal.GamesClientImpl.get(context).connectService());
    }

    @Override
    public Task<Boolean> connect(ConnectParams params, boolean explicit) {
        TaskCompletionSource<Boolean> completer = new TaskCompletionSource<>();
        try {
            new ConnectCall(this, params).accept(this.client, completer);
        } catch (RuntimeException e) {
            completer.trySetException(e);
        }
        return completer.getTask();
    }
}

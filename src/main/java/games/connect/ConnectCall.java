/*
 * Remote call that takes a ConnectServiceClient and sends its ConnectParams to the service's
 * connect method. It passes along a ConnectResultCallbacks bound to the source client and the task
 * completer.
 */
package games.connect;

public final class ConnectCall implements com.google.android.gms.common.api.internal.RemoteCall {
    public final ConnectClient source;
    public final ConnectParams request;

    @Override
    public final void accept(Object client, Object completer) {
        // accept never completes the task itself; the completer is handed to
        // ConnectResultCallbacks.
        com.google.android.gms.tasks.TaskCompletionSource taskCompleter = (com.google.android.gms.tasks.TaskCompletionSource) completer;
        ((ConnectServiceProxy) ((ConnectServiceClient) client).getService()).connect(new ConnectResultCallbacks(this.source, taskCompleter), this.request);
    }

    public ConnectCall(ConnectClient source, ConnectParams request) {
        this.source = source;
        this.request = request;
    }
}

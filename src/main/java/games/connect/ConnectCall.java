package games.connect;

public final class ConnectCall implements d5.j_2 {
    public final ConnectClient source;
    public final ConnectParams request;

    @Override
    public final void accept(Object client, Object completer) {
        ConnectClient source = this.source;
        ConnectParams request = this.request;
        p6.j_2 taskCompleter = (p6.j_2) completer;
        ((ConnectServiceProxy) ((ConnectServiceClient) client).D()).connect(new ConnectResultCallbacks(source, taskCompleter), request);
    }

    public ConnectCall(ConnectClient source, ConnectParams request) {
        this.source = source;
        this.request = request;
    }
}

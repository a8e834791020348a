package games.connect;

final class ConnectTask {
    private final ClientOperation source;
    private final p6.j_2 completer;

    public final void start(c5.e_2 api) {
        // The callback runs on TaskExecutors.defaultExecutor. When q() is false, the exception
        // goes through TaskErrors.handle before completer.b.
        this.source.execute(api).b(TaskExecutors.defaultExecutor(), task -> {
            if (task.q()) {
                this.completer.c(task.m());
                return;
            }
            p6.j_2 completer = this.completer;
            Exception exception = task.l();
            TaskErrors.handle(exception);
            completer.b(exception);
        });
    }

    /**
     * Passes the exception straight to completer.b, skipping TaskErrors.handle.
     */
    public final void fail(Exception exception) {
        this.completer.b(exception);
    }

    /**
     * marker is not stored.
     */
    public ConnectTask(ClientOperation source, p6.j_2 completer, byte[] marker) {
        this.source = source;
        this.completer = completer;
    }
}

/*
 * Pairs a ClientRequest with a TaskCompletionSource. start runs the request against a LocalApi and
 * copies the outcome into the completer, while fail completes the completer with an exception
 * directly.
 */
package games.connect;

final class ConnectTask {
    private final ClientRequest source;
    private final com.google.android.gms.tasks.TaskCompletionSource completer;

    /**
     * setResult and setException throw if the completer is already complete, so start and fail
     * together must complete it at most once.
     */
    public final void start(com.google.android.gms.common.api.internal.LocalApi api) {
        // The callback runs on TaskExecutors.MAIN_THREAD. On failure, the exception goes through
        // TaskErrors.handle before completer.setException.
        this.source.execute(api).addOnCompleteListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, task -> {
            if (task.isSuccessful()) {
                this.completer.setResult(task.getResult());
                return;
            }
            Exception exception = task.getException();
            TaskErrors.handle(exception);
            this.completer.setException(exception);
        });
    }

    /**
     * Passes the exception straight to completer.setException, skipping TaskErrors.handle.
     */
    public final void fail(Exception exception) {
        this.completer.setException(exception);
    }

    public ConnectTask(ClientRequest source, com.google.android.gms.tasks.TaskCompletionSource completer, byte[] marker) {
        this.source = source;
        this.completer = completer;
    }
}

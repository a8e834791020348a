/*
 * Completion listener that copies a finished task's result or exception into a
 * TaskCompletionSource.
 */
package games.connect;

public final class ResultCallback implements com.google.android.gms.tasks.OnCompleteListener {
    public final com.google.android.gms.tasks.TaskCompletionSource completer;

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task task) {
        if (task.isSuccessful()) {
            // trySetResult leaves a completer that is already complete unchanged instead of
            // throwing, unlike ConnectTask's setResult.
            this.completer.trySetResult(task.getResult());
            return;
        }
        // On failure, the task's exception goes to TaskErrors.handle before being passed to
        // completer.trySetException.
        Exception exception = task.getException();
        TaskErrors.handle(exception);
        this.completer.trySetException(exception);
    }

    public ResultCallback(com.google.android.gms.tasks.TaskCompletionSource completer) {
        this.completer = completer;
    }
}

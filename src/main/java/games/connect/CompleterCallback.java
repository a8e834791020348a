package games.connect;

public final class CompleterCallback implements com.google.android.gms.tasks.OnCompleteListener {
    public final com.google.android.gms.tasks.TaskCompletionSource completer;

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task task) {
        // Completes with NOT_AUTHENTICATED unless the task succeeded with Boolean true. The result
        // is read only on success, and must then be a Boolean.
        if (!task.isSuccessful() || !((Boolean) task.getResult()).booleanValue()) {
            this.completer.trySetResult(games.AuthenticationResult.NOT_AUTHENTICATED);
        } else {
            this.completer.trySetResult(games.AuthenticationResult.AUTHENTICATED);
        }
    }

    public CompleterCallback(com.google.android.gms.tasks.TaskCompletionSource completer) {
        this.completer = completer;
    }
}

/*
 * When run, fetches a Task from its TaskSupplier and forwards that task's result or exception to
 * the completer through ResultCallback.
 */
package games.connect;

public final class CompleteTask implements Runnable {
    public final TaskSupplier task;
    public final com.google.android.gms.tasks.TaskCompletionSource completer;

    @Override
    public final void run() {
        // task.get() is called only here in run, not at construction.
        this.task.get().addOnCompleteListener(new ResultCallback(this.completer));
    }

    public CompleteTask(TaskSupplier task, com.google.android.gms.tasks.TaskCompletionSource completer) {
        this.task = task;
        this.completer = completer;
    }
}

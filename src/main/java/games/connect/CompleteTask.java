package games.connect;

public final class CompleteTask implements Runnable {
    public final TaskSupplier task;
    public final p6.j_2 completer;

    @Override
    public final void run() {
        // Attaches a ResultCallback, so the supplied task's outcome reaches the completer.
        TaskSupplier task = this.task;
        p6.j_2 completer = this.completer;
        ((p6.i_2) task.get()).c(new ResultCallback(completer));
    }

    public CompleteTask(TaskSupplier task, p6.j_2 completer) {
        this.task = task;
        this.completer = completer;
    }
}

package games.connect;

public final class ResultCallback implements p6.d_2 {
    public final p6.j_2 completer;

    @Override
    public final void a(p6.i_2 task) {
        p6.j_2 completer = this.completer;
        if (task.q()) {
            completer.e(task.m());
            return;
        }
        // When q() is false, the exception from l() goes to TaskErrors.handle before being passed
        // to completer.d.
        Exception exception = task.l();
        TaskErrors.handle(exception);
        completer.d(exception);
    }

    public ResultCallback(p6.j_2 completer) {
        this.completer = completer;
    }
}

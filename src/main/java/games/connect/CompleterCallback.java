package games.connect;

public final class CompleterCallback implements p6.d_2 {
    public final p6.j_2 completer;

    @Override
    public final void a(p6.i_2 task) {
        p6.j_2 completer = this.completer;
        // Completes with c unless q() is true and m() holds Boolean true. m() is read only when
        // q() is true, and must then be a Boolean.
        if (!task.q() || !((Boolean) task.m()).booleanValue()) {
            completer.e(q5.c_2.c);
        } else {
            completer.e(q5.c_2.b);
        }
    }

    public CompleterCallback(p6.j_2 completer) {
        this.completer = completer;
    }
}

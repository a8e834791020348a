package games.connect;

public final class GetSignInOp implements d5.j_2 {
    /**
     * Holds no state, so the single instance is shared.
     */
    public static final GetSignInOp INSTANCE = new GetSignInOp();

    @Override
    public final void accept(Object client, Object completer) {
        ((p6.j_2) completer).c(((t5.i_2) ((t5.d_2) client).D()).Z5());
    }

    private GetSignInOp() {
    }
}

package nb;

/**
 * Every call is forwarded unchanged to whatever f() returns at call time.
 */
public abstract class z_2<ReqT, RespT> extends d1_2<ReqT, RespT> {
    @Override
    public void d(ReqT message) {
        f().d(message);
    }

    @Override
    public void e(g_2.a_2<RespT> responseListener, y0_2 headers) {
        f().e(responseListener, headers);
    }

    @Override
    protected abstract g_2<ReqT, RespT> f();

    /**
     * Forwards to one delegate fixed at construction.
     */
    public abstract static class a_2<ReqT, RespT> extends z_2<ReqT, RespT> {
        private final g_2<ReqT, RespT> delegate;

        protected a_2(g_2<ReqT, RespT> delegate) {
            this.delegate = delegate;
        }

        @Override protected g_2<ReqT, RespT> f() {
            return delegate;
        }
    }
}

/*
 * Base for wrappers of a gRPC client call, where a subclass overrides the calls it wants to
 * intercept and the rest pass through. sendMessage and start go to delegate(), and the other
 * ClientCall methods are inherited from PartialForwardingClientCall.
 */
package nb;

import io.grpc.ClientCall;
import io.grpc.Metadata;

/**
 * Every call is forwarded unchanged to whatever delegate() returns at call time.
 */
public abstract class ForwardingClientCall<ReqT, RespT> extends PartialForwardingClientCall<ReqT, RespT> {
    @Override
    public void sendMessage(ReqT message) {
        delegate().sendMessage(message);
    }

    @Override
    public void start(ClientCall.Listener<RespT> responseListener, Metadata headers) {
        delegate().start(responseListener, headers);
    }

    /**
     * Re-declared abstract so every concrete subclass must say where calls go.
     */
    @Override
    protected abstract ClientCall<ReqT, RespT> delegate();

    /**
     * Forwards to one delegate fixed at construction.
     */
    public abstract static class SimpleForwardingClientCall<ReqT, RespT> extends ForwardingClientCall<ReqT, RespT> {
        /**
         * Final, so every forwarded call of one instance reaches the same call object.
         */
        private final ClientCall<ReqT, RespT> delegate;

        protected SimpleForwardingClientCall(ClientCall<ReqT, RespT> delegate) {
            this.delegate = delegate;
        }

        @Override protected ClientCall<ReqT, RespT> delegate() {
            return delegate;
        }
    }
}

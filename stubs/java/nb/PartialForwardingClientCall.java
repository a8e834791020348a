// Stand-in for gRPC's package-private io.grpc.PartialForwardingClientCall: forwards the calls that
// do not depend on the message types to delegate().
package nb;

import io.grpc.Attributes;
import io.grpc.ClientCall;

abstract class PartialForwardingClientCall<ReqT, RespT> extends ClientCall<ReqT, RespT> {
    protected abstract ClientCall<?, ?> delegate();

    @Override
    public void request(int numMessages) {
        delegate().request(numMessages);
    }

    @Override
    public void cancel(String message, Throwable cause) {
        delegate().cancel(message, cause);
    }

    @Override
    public void halfClose() {
        delegate().halfClose();
    }

    @Override
    public boolean isReady() {
        return delegate().isReady();
    }

    @Override
    public void setMessageCompression(boolean enabled) {
        delegate().setMessageCompression(enabled);
    }

    @Override
    public Attributes getAttributes() {
        return delegate().getAttributes();
    }
}

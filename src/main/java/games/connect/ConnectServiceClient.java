package games.connect;

import android.os.IBinder;

/**
 * Holds the connect service binder and the proxy that calls it.
 */
public final class ConnectServiceClient {
    private final IBinder binder;
    private ConnectServiceProxy proxy;

    public ConnectServiceClient(IBinder binder) {
        this.binder = binder;
    }

    public synchronized Object D() {
        if (this.proxy == null) {
            this.proxy = new ConnectServiceProxy(this.binder);
        }
        return this.proxy;
    }
}

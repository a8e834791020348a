/*
 * Wraps the connect service binder in a ConnectServiceProxy built once; getService returns that
 * proxy as a plain Object.
 */
package games.connect;

import android.os.IBinder;

/**
 * Holds the proxy that calls the connect service binder.
 */
public final class ConnectServiceClient {
    private final ConnectServiceProxy proxy;

    public ConnectServiceClient(IBinder binder) {
        this.proxy = new ConnectServiceProxy(binder);
    }

    public Object getService() {
        return this.proxy;
    }
}

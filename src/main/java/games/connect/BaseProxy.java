/*
 * Base for client-side binder proxies. A subclass starts each request with obtainParcel, which
 * stamps the interface descriptor, then writes its arguments and sends them with transactVoid or
 * transactForResult. Both methods make a synchronous call over the wrapped IBinder and always
 * recycle the request parcel. Any Throwable, checked ones included, is rethrown without being
 * declared.
 */
package games.connect;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class BaseProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    /**
     * Writes the descriptor before any argument the caller adds, so it always leads the parcel.
     */
    protected final Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    protected final void transactVoid(int code, Parcel data) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                // Flags 0 makes this a blocking two-way call; readException rethrows any exception
                // the remote side wrote into the reply.
                this.binder.transact(code, data, reply, 0);
                reply.readException();
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws; the throw keyword here only tells the compiler that this
            // branch ends.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * On success the caller owns the returned reply and must recycle it, while data is recycled
     * here in every case.
     */
    protected final Parcel transactForResult(int code, Parcel data) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.binder.transact(code, data, reply, 0);
                reply.readException();
                return reply;
            } catch (RuntimeException e) {
                reply.recycle();
                throw e;
            } finally {
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    protected BaseProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    // Rethrows checked exceptions (such as RemoteException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

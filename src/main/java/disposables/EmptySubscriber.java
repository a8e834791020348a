/*
 * Supplies two empty subscription constants and static helpers that end an observer at once: each
 * helper passes INSTANCE to onSubscribe and then signals onComplete or onError. As a fusion queue
 * it never holds anything: isEmpty is true, poll gives null and offer throws.
 */
package disposables;

import queues.QueueFuseable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.core.Observer;
import observers.StreamObserver;

public enum EmptySubscriber implements QueueFuseable<Object> {
    INSTANCE,
    NEVER;

    public static void complete(final CompletableObserver s) {
        // onSubscribe goes first so the observer holds its handle before any terminal signal
        // arrives.
        s.onSubscribe(INSTANCE);
        s.onComplete();
    }

    public static void complete(final Observer<?> s) {
        s.onSubscribe(INSTANCE);
        s.onComplete();
    }

    public static void complete(final StreamObserver<?> s) {
        s.onSubscribe(INSTANCE);
        s.onComplete();
    }

    public static void error(final Throwable e, final CompletableObserver s) {
        s.onSubscribe(INSTANCE);
        s.onError(e);
    }

    public static void error(final Throwable e, final Observer<?> s) {
        s.onSubscribe(INSTANCE);
        s.onError(e);
    }

    public static void error(final Throwable e, final StreamObserver<?> s) {
        s.onSubscribe(INSTANCE);
        s.onError(e);
    }

    public static void error(final Throwable e, final MaybeObserver<?> s) {
        s.onSubscribe(INSTANCE);
        s.onError(e);
    }

    @Override
    public int requestFusion(int mode) {
        // Keeps only the bit worth 2 of the requested mode: a request of 3 yields 2, a request of
        // 1 yields 0.
        return mode & 2;
    }

    @Override
    public boolean isDisposed() {
        // only INSTANCE reports itself as disposed
        return this == INSTANCE;
    }

    @Override
    public boolean offer(final Object v) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override public void clear() { }

    /**
     * Does nothing, so isDisposed depends only on which constant this is and NEVER stays not
     * disposed.
     */
    @Override public void dispose() { }

    @Override public boolean isEmpty() {
        return true;
    }

    @Override
    public Object poll() {
        return null;
    }
}

/*
 * Lets onNext calls from one thread and terminal signals from another reach a Subscriber without
 * overlapping. wip works as a gate, and errors holds the pending error until it is delivered.
 */
package reactive.internal;

import java.util.concurrent.atomic.AtomicInteger;

import reactive.streams.Subscriber;
import io.reactivex.rxjava3.internal.util.AtomicThrowable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class HalfSerializer {

    public static void drainDone(
            final Subscriber<?> actual,
            final AtomicInteger wip,
            final AtomicThrowable errors) {
        // Only the caller that moves wip up from 0 emits; otherwise the thread inside onNextDrain
        // sees the raised count and emits the terminal signal itself.
        if (wip.getAndIncrement() == 0) {
            Throwable ex = errors.terminate();
            if (ex != null) {
                actual.onError(ex);
            } else {
                actual.onComplete();
            }
        }
    }

    public static void onErrorCollected(final Subscriber<?> actual, Throwable ex, final AtomicInteger wip, final AtomicThrowable errors) {
        if (errors.tryAddThrowable(ex)) {
            if (wip.getAndIncrement() == 0) {
                actual.onError(errors.terminate());
            }
        } else {
            // After termination the error can no longer be delivered, so it goes to the global
            // RxJava error handler.
            RxJavaPlugins.onError(ex);
        }
    }

    public static <T> void onNextDrain(
            final Subscriber<? super T> actual,
            T value,
            final AtomicInteger wip,
            final AtomicThrowable errors) {
        // When wip is nonzero the value is dropped.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            actual.onNext(value);
            // A nonzero result means a terminal call arrived during onNext and left its delivery
            // to this thread.
            if (wip.decrementAndGet() != 0) {
                Throwable ex = errors.terminate();
                if (ex != null) {
                    actual.onError(ex);
                } else {
                    actual.onComplete();
                }
            }
        }
    }
}

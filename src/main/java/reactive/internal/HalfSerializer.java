package reactive.internal;

import java.util.concurrent.atomic.AtomicInteger;

import reactive.streams.b_2;
import reactive.internal.c_2;
import sc.a_2;

public final class HalfSerializer {

    public static void drainDone(
            final b_2<?> actual,
            final AtomicInteger wip,
            final c_2 errors) {
        // Only the caller that moves wip off zero emits the terminal signal; if onNextDrain holds
        // wip, it emits the signal after its value.
        if (wip.getAndIncrement() == 0) {
            Throwable ex = errors.b();
            if (ex != null) {
                actual.onError(ex);
            } else {
                actual.a();
            }
        }
    }

    public static void onErrorCollected(final b_2<?> actual, Throwable ex, final AtomicInteger wip, final c_2 errors) {
        if (errors.a(ex)) {
            if (wip.getAndIncrement() == 0) {
                actual.onError(errors.b());
            }
        } else {
            a_2.q(ex);
        }
    }

    public static <T> void onNextDrain(
            final b_2<? super T> actual,
            T value,
            final AtomicInteger wip,
            final c_2 errors) {
        // The plain get skips the compareAndSet while wip is held; in that case this value is not
        // delivered.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            actual.d(value);
            // A nonzero result means drainDone or onErrorCollected ran during delivery, so the
            // terminal signal is emitted here.
            if (wip.decrementAndGet() != 0) {
                Throwable ex = errors.b();
                if (ex != null) {
                    actual.onError(ex);
                } else {
                    actual.a();
                }
            }
        }
    }
}

/*
 * Unit tests for small reactive helpers, each test standing alone on fresh objects. They cover a
 * bounded single-producer queue, error accumulation with a terminal marker and a serializer that
 * lets one terminal signal through. They also cover notification objects, empty-list suppliers,
 * single and composite disposables, an empty subscriber and a switch-if-empty operator. Only the
 * serializer test touches global state, the RxJavaPlugins error handler, and it resets that
 * handler in a finally block.
 */
package reactive;

import static org.junit.Assert.*;

import app.queue.SpscArrayQueue;
import disposables.AtomicDisposable;
import disposables.CompositeDisposable;
import disposables.EmptySubscriber;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.internal.util.AtomicThrowable;
import io.reactivex.rxjava3.observers.TestObserver;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import reactive.internal.EmptyListSupplier;
import reactive.internal.ExceptionHelper;
import reactive.internal.HalfSerializer;
import reactive.internal.Notifications;
import reactive.internal.ValueConsumer;
import reactive.streams.Subscriber;
import reactive.streams.Subscription;
import rx.ops.SwitchIfEmpty;

public class RxFragmentsTest {

    @Test
    public void spscQueueKeepsOrderRefusesNullAndFills() {
        SpscArrayQueue<Integer> q = new SpscArrayQueue<>(3);
        // Built with 3, the queue accepts four offers and refuses the fifth, so its room is larger
        // than the argument.
        for (int i = 0; i < 4; i++) assertTrue(q.offer(i));
        assertFalse(q.offer(9));
        // Items come out first in, first out, and an empty queue polls null.
        for (int i = 0; i < 4; i++) assertEquals(Integer.valueOf(i), q.poll());
        assertNull(q.poll());
        assertTrue(q.isEmpty());
        // A null offer is refused with a NullPointerException.
        assertThrows(NullPointerException.class, () -> q.offer(null));
    }

    @Test
    public void exceptionHelperCollectsThenTerminates() {
        AtomicReference<Throwable> ref = new AtomicReference<>();
        Exception e1 = new Exception("1"), e2 = new Exception("2");
        assertTrue(ExceptionHelper.addThrowable(ref, e1));
        // A second error joins the first instead of replacing it.
        assertTrue(ExceptionHelper.addThrowable(ref, e2));
        Throwable t = ExceptionHelper.terminate(ref);
        // terminate hands back a CompositeException holding e1 and e2 in the order they were
        // added.
        assertEquals(Arrays.asList(e1, e2), ((CompositeException) t).getExceptions());
        // After termination no error is taken, and a second terminate returns the TERMINATED
        // marker.
        assertFalse(ExceptionHelper.addThrowable(ref, e1));
        assertSame(ExceptionHelper.TERMINATED, ExceptionHelper.terminate(ref));
        // An Error is rethrown as it is, while a checked exception comes back wrapped with itself
        // as the cause.
        assertThrows(Error.class, () -> ExceptionHelper.toRuntimeException(new Error()));
        assertTrue(ExceptionHelper.toRuntimeException(e1).getCause() == e1);
    }

    @Test
    public void halfSerializerGivesOneTerminalSignal() {
        List<Object> seen = new ArrayList<>();
        Subscriber<Integer> s = new Subscriber<Integer>() {
            public void onSubscribe(Subscription x) { }
            public void onNext(Integer v) { seen.add(v); }
            public void onError(Throwable e) { seen.add(e); }
            public void onComplete() { seen.add("done"); }
        };
        AtomicInteger wip = new AtomicInteger();
        AtomicThrowable err = new AtomicThrowable();
        // 1 is delivered and then completion. The later 2 is dropped because a terminal signal has
        // already gone out.
        HalfSerializer.onNextDrain(s, 1, wip, err);
        HalfSerializer.drainDone(s, wip, err);
        HalfSerializer.onNextDrain(s, 2, wip, err);
        List<Throwable> undelivered = new ArrayList<>();
        // The error after completion cannot reach the subscriber and goes to the RxJavaPlugins
        // handler. Resetting the handler in finally keeps this global hook from leaking into other
        // tests.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        try {
            HalfSerializer.onErrorCollected(s, new Exception(), wip, err);
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals(Arrays.asList(1, "done"), seen);
        // The subscriber saw only 1 and done, and exactly one undelivered error was caught.
        assertEquals(1, undelivered.size());
    }

    @Test
    public void notificationsSuppliersAndConsumer() throws Throwable {
        TestObserver<Integer> o = new TestObserver<>();
        o.onSubscribe(Disposable.empty());
        // accept returns false for a value and true for a terminal notification.
        assertFalse(Notifications.accept(Notifications.next(5), o));
        assertTrue(Notifications.accept(Notifications.complete(), o));
        o.assertResult(5);
        Exception e = new Exception();
        assertSame(e, Notifications.getError(Notifications.error(e)));
        // Two error notifications built from the same exception are equal.
        assertEquals(Notifications.error(e), Notifications.error(e));
        TestObserver<Integer> o2 = new TestObserver<>();
        o2.onSubscribe(Disposable.empty());
        assertTrue(Notifications.accept(Notifications.error(e), o2));
        o2.assertError(e);

        List<Object> a = EmptyListSupplier.<Object>emptyListCallable().call();
        List<Object> b = EmptyListSupplier.INSTANCE.apply(null);
        assertTrue(a.isEmpty() && b.isEmpty());
        // Each call returns a new empty list and not a shared one.
        assertNotSame(a, EmptyListSupplier.INSTANCE.call());

        ValueConsumer vc = new ValueConsumer();
        Disposable d1 = Disposable.empty(), d2 = Disposable.empty();
        vc.accept(d1);
        vc.accept(d2);
        // ValueConsumer keeps the last Disposable it accepted.
        assertSame(d2, vc.value);
    }

    @Test
    public void atomicDisposableDisposesOldAndLater() {
        AtomicDisposable ad = new AtomicDisposable();
        Disposable d1 = Disposable.empty(), d2 = Disposable.empty(), d3 = Disposable.empty();
        assertTrue(ad.update(d1));
        assertTrue(ad.update(d2));
        // update disposes the Disposable it replaces.
        assertTrue(d1.isDisposed());
        assertTrue(ad.replace(d3));
        // replace swaps in d3 without disposing the old d2.
        assertFalse(d2.isDisposed());
        ad.dispose();
        assertTrue(d3.isDisposed() && ad.isDisposed());
        Disposable d4 = Disposable.empty();
        // After dispose, update refuses the new Disposable and disposes it.
        assertFalse(ad.update(d4));
        assertTrue(d4.isDisposed());
    }

    @Test
    public void compositeDisposableAddRemoveDisposeAndErrors() {
        CompositeDisposable cd = new CompositeDisposable();
        Disposable d1 = Disposable.empty(), d2 = Disposable.empty(), d3 = Disposable.empty();
        assertTrue(cd.add(d1));
        assertTrue(cd.add(d2));
        assertTrue(cd.remove(d1));
        // remove takes a Disposable out without disposing it, and a second remove or a
        // deleteAndDispose of it returns false.
        assertFalse(d1.isDisposed());
        assertFalse(cd.remove(d1));
        assertFalse(cd.deleteAndDispose(d1));
        assertFalse(d1.isDisposed());
        cd.dispose();
        assertTrue(d2.isDisposed() && cd.isDisposed());
        // A second dispose does nothing, and adding afterwards fails and disposes the new
        // Disposable.
        cd.dispose();
        assertFalse(cd.add(d3));
        assertTrue(d3.isDisposed());

        CompositeDisposable one = new CompositeDisposable();
        IllegalStateException boom = new IllegalStateException();
        one.add(Disposable.fromRunnable(() -> { throw boom; }));
        Disposable after = Disposable.empty();
        one.add(after);
        // A single failure is rethrown as the same exception, after the other Disposable has also
        // been disposed.
        assertSame(boom, assertThrows(IllegalStateException.class, one::dispose));
        assertTrue(after.isDisposed());

        CompositeDisposable two = new CompositeDisposable();
        two.add(Disposable.fromRunnable(() -> { throw boom; }));
        two.add(Disposable.fromRunnable(() -> { throw new IllegalArgumentException(); }));
        // Two failures arrive together in one CompositeException.
        assertEquals(2, assertThrows(CompositeException.class, two::dispose).size());
        // add rejects null with a NullPointerException.
        assertThrows(NullPointerException.class, () -> two.add(null));
    }

    @Test
    public void emptySubscriberCompletesAndIsEmptyQueue() {
        TestObserver<Object> o = new TestObserver<>();
        EmptySubscriber.complete((CompletableObserver) o);
        o.assertResult();
        // INSTANCE reports itself disposed, while NEVER does not.
        assertTrue(EmptySubscriber.INSTANCE.isDisposed());
        assertFalse(EmptySubscriber.NEVER.isDisposed());
        // A fusion request for mode 3 is granted as 2, and a request for 1 is refused with 0. As a
        // queue it is always empty and refuses offers.
        assertEquals(2, EmptySubscriber.INSTANCE.requestFusion(3));
        assertEquals(0, EmptySubscriber.INSTANCE.requestFusion(1));
        assertNull(EmptySubscriber.INSTANCE.poll());
        assertThrows(UnsupportedOperationException.class, () -> EmptySubscriber.INSTANCE.offer(1));
    }

    @Test
    public void switchIfEmptyFallsBackOnlyWhenEmpty() {
        // The fallback runs only when the source completes with no items, and a source that emits
        // 7 passes through untouched.
        new SwitchIfEmpty<>(Observable.<Integer>empty(), Observable.just(1, 2)).test().assertResult(1, 2);
        new SwitchIfEmpty<>(Observable.just(7), Observable.just(1, 2)).test().assertResult(7);
    }
}

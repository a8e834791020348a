/*
 * Observable operator that mirrors the source and, when the source completes without emitting
 * anything, subscribes to a fallback source and mirrors that instead. One observer serves both
 * subscriptions, and the arbiter given downstream receives each upstream Disposable through
 * update.
 */
package rx.ops;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.ObservableSource;

import disposables.AtomicDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public final class SwitchIfEmpty<T> extends UpstreamObservable<T, T> {

    final ObservableSource<? extends T> fallback;

    public SwitchIfEmpty(ObservableSource<T> source, ObservableSource<? extends T> fallback) {
        super(source);
        this.fallback = fallback;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
        SwitchIfEmptyObserver<T> parent = new SwitchIfEmptyObserver<T>(t, fallback);
        // Downstream gets the arbiter before the source is subscribed, so it holds a disposable
        // from the very start.
        t.onSubscribe(parent.arbiter);
        source.subscribe(parent);
    }

    static final class SwitchIfEmptyObserver<T> implements Observer<T> {
        final Observer<? super T> downstream;

        final ObservableSource<? extends T> fallback;

        /**
         * Example: source completes with no items, so the fallback is subscribed; fallback emits 1
         * and 2 and completes, so downstream gets 1, 2, then completion.
         */
        boolean empty;

        final AtomicDisposable arbiter;

        SwitchIfEmptyObserver(Observer<? super T> actual, ObservableSource<? extends T> fallback) {
            this.downstream = actual;
            this.fallback = fallback;
            this.empty = true;
            this.arbiter = new AtomicDisposable();
        }

        @Override
        public void onSubscribe(Disposable d) {
            arbiter.update(d);
        }

        @Override
        public void onNext(T t) {
            // The first item clears the flag, so a later completion goes straight downstream.
            if (empty) {
                empty = false;
            }
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            // The source completed without items: continue with the fallback.
            if (empty) {
                // Cleared before subscribing so that when the fallback completes, even with no
                // items, completion passes downstream instead of resubscribing the fallback again.
                empty = false;
                fallback.subscribe(this);
            } else {
                downstream.onComplete();
            }
        }
    }
}

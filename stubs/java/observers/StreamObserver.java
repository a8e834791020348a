// Stand-in for an RxJava consumer type that has onSubscribe, onError and onComplete but is neither
// Observer nor MaybeObserver (no served type fits the fragments' overloads).
package observers;

import io.reactivex.rxjava3.disposables.Disposable;

public interface StreamObserver<T> {
    /** Called first. */
    void onSubscribe(Disposable d);

    /** At most one of onError and onComplete follows. */
    void onError(Throwable e);

    void onComplete();
}

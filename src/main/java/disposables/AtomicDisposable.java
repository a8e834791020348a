/*
 * Holds one swappable Disposable in an atomic reference and passes each operation to RxJava's
 * DisposableHelper.
 */
package disposables;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import java.util.concurrent.atomic.AtomicReference;

public final class AtomicDisposable extends AtomicReference<Disposable> implements Disposable {

    /**
     * Swaps in the new resource without disposing the old one; once this holder is disposed,
     * returns false and disposes the new one.
     */
    public boolean replace(final Disposable resource) {
        return DisposableHelper.replace(this, resource);
    }

    /**
     * Same as replace, but disposes the old resource.
     */
    public boolean update(final Disposable resource) {
        return DisposableHelper.set(this, resource);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }
}

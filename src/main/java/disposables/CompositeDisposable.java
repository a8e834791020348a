/*
 * Collects disposables in a lazily created list and disposes them all at most once. Every mutating
 * call checks the disposed flag first without the lock and then again inside it, so a dispose
 * racing with add or remove is never missed. After dispose, add disposes its argument at once and
 * remove reports false.
 */
package disposables;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import java.util.Objects;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import reactive.internal.ExceptionHelper;

public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Null until the first add and set back to null by dispose; read and written only while
     * holding this object's lock.
     */
    List<Disposable> resources;

    /**
     * Volatile so the lock-free early checks see a dispose made on another thread.
     */
    volatile boolean disposed;

    @Override
    public boolean remove(final Disposable disposable) {
        Objects.requireNonNull(disposable, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> set = resources;
            // A null list and an item not in the list both give false; the list keeps duplicates
            // and remove drops only the first equal entry, so an item added twice needs two
            // removes.
            if (set == null || !set.remove(disposable)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean add(final Disposable d) {
        Objects.requireNonNull(d, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Disposable> set = resources;
                    if (set == null) {
                        set = new LinkedList<Disposable>();
                        resources = set;
                    }
                    set.add(d);
                    return true;
                }
            }
        }
        // Reached only when already disposed: the item is disposed instead of being kept, and the
        // caller gets false.
        d.dispose();
        return false;
    }

    @Override
    public boolean deleteAndDispose(final Disposable disposable) {
        // The item is disposed only if it was still held, so a second call for the same item
        // disposes nothing and returns false.
        if (remove(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    void disposeAll(final List<Disposable> list) {
        if (list == null) {
            return;
        }

        List<Throwable> errors = null;

        for (Disposable resource : list) {
            try {
                resource.dispose();
            } catch(Throwable ex) {
                // Fatal errors are thrown at once and skip the remaining resources; other errors
                // are gathered so every later resource still gets disposed.
                Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<Throwable>();
                }
                errors.add(ex);
            }
        }

        if (errors != null) {
            // One error is rethrown as a runtime exception; two or more are wrapped together in
            // one CompositeException.
            if (errors.size() == 1) {
                throw ExceptionHelper.toRuntimeException(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = resources;
            resources = null;
        }

        // Runs outside the lock, so other threads calling add or remove aren't blocked while
        // resources dispose; they see disposed as true and return.
        disposeAll(set);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}

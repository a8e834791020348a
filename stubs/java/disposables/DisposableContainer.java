// Stand-in for RxJava's DisposableContainer in the shape the fragments use: remove takes an item
// out without disposing it, deleteAndDispose also disposes it.
package disposables;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Unlike RxJava's remove, which disposes, remove here does not.
 */
public interface DisposableContainer {
    /** Keeps d; if the container is already disposed, disposes d and returns false. */
    boolean add(Disposable d);

    /** Takes d out undisposed; false if absent or the container is disposed. */
    boolean remove(Disposable d);

    /** Removes d, then disposes it; false if it was not held. */
    boolean deleteAndDispose(Disposable d);
}

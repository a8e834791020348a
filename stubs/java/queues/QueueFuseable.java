// Stand-in for RxJava's fuseable queue contract (QueueDisposable): a queue that is also the
// upstream Disposable and negotiates a fusion mode.
package queues;

import io.reactivex.rxjava3.disposables.Disposable;

public interface QueueFuseable<T> extends SimpleQueue<T>, Disposable {
    /** Takes the requested mode bits (1 sync, 2 async) and returns the granted mode (0 if none). */
    int requestFusion(int mode);
}

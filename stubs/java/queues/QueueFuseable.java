// Stand-in for RxJava's fuseable queue contract (QueueDisposable): a queue that is also the
// upstream Disposable and negotiates a fusion mode.
package queues;

import io.reactivex.rxjava3.disposables.Disposable;

public interface QueueFuseable<T> extends SimpleQueue<T>, Disposable {
    int NONE = 0;
    int SYNC = 1;
    int ASYNC = 2;

    /** Takes the requested mode bits (SYNC, ASYNC) and returns the granted mode (NONE if none). */
    int requestFusion(int mode);
}

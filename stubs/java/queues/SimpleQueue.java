// Stand-in for RxJava's internal simple queue interface (the served SimplePlainQueue also demands
// offer(T, T), which the fragments' queues lack).
package queues;

/**
 * poll declares no checked exception here, unlike RxJava's SimpleQueue, whose poll throws
 * Throwable.
 */
public interface SimpleQueue<T> {
    /** Adds at the tail; false when the queue is full. Nulls are not allowed. */
    boolean offer(T value);

    /** The head, or null when empty. */
    T poll();

    boolean isEmpty();

    void clear();
}

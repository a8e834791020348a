/*
 * Keeps a single value with the time it was stored; get returns it until the duration has elapsed
 * and then clears it for good.
 */
package common;

import java.util.concurrent.TimeUnit;

/**
 * Holds one value for a fixed time after it was stored.
 */
public class ExpiringCache<T> {

    private final long durationMillis;
    private T value;
    private long storedAt;

    public ExpiringCache(long duration, TimeUnit unit) {
        this.durationMillis = unit.toMillis(duration);
    }

    public synchronized void set(T value) {
        this.value = value;
        this.storedAt = System.currentTimeMillis();
    }

    /**
     * The stored value while younger than the duration; after that it is dropped and null is
     * returned.
     */
    public synchronized T get() {
        // Expiry is inclusive: with a 1000 ms duration, a read exactly 1000 ms after set already
        // returns null.
        if (value != null && System.currentTimeMillis() - storedAt >= durationMillis) {
            value = null;
        }
        return value;
    }
}

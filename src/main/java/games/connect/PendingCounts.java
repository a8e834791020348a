/*
 * Holds counts keyed by string. flush reports each key with its current count to the subclass's
 * onCount, then empties the map.
 */
package games.connect;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class PendingCounts {
    Object lock;
    private HashMap pending;

    public final void flush() {
        // onCount runs while the lock is held, in HashMap iteration order, which is unspecified.
        // Clearing inside the same block means each flushed count is reported once.
        synchronized (this.lock) {
            for (Map.Entry entry : (Set<Map.Entry>) this.pending.entrySet()) {
                onCount((String) entry.getKey(), ((AtomicInteger) entry.getValue()).get());
            }
            this.pending.clear();
        }
    }

    protected abstract void onCount(String key, int count);
}

/*
 * Holds an optional PendingCounts in an AtomicReference; flush forwards to it and does nothing
 * while none is set.
 */
package games.connect;

import java.util.concurrent.atomic.AtomicReference;

public abstract class PendingHolder {
    private final AtomicReference holder = new AtomicReference();

    public final void flush() {
        PendingCounts pendingCounts = (PendingCounts) this.holder.get();
        if (pendingCounts != null) {
            pendingCounts.flush();
        }
    }
}

/*
 * Defers creating a task until get is called.
 */
package games.connect;

import com.google.android.gms.tasks.Task;

public interface TaskSupplier {
    Task<?> get();
}

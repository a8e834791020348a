/*
 * Application lifecycle callbacks that keep a count of started activities. Only start and stop
 * events change the count, and reading and changing it share the instance lock. The count moves
 * only once the callbacks are registered with the Application.
 */
package tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the activities that are started and not yet stopped.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private int started;

    /**
     * The application argument is not stored.
     */
    public ActivityTracker(Application application) {
    }

    public synchronized int startedCount() {
        return started;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        // If the tracker is registered after an activity has already started, that activity's stop
        // brings the count below zero.
        started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

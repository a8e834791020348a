package app.engagement;

import java.util.concurrent.TimeUnit;

import app.base.BaseApplication;

import storage.PreferenceStore;

import util.Action;
import util.Callback;

/**
 * Throttles a function with a timestamp.
 * */
public class TimestampThrottle {

    /**
     * volatile is required for the double-checked locking in getInstance; without it, another
     * thread could see a partly built instance.
     */
    private static volatile TimestampThrottle instance;

    private final PreferenceStore preferences;

    /**
     * Pretty obvious, creates a new instance of {@link TimestampThrottle}
     * */
    private TimestampThrottle(BaseApplication application) {
        preferences = PreferenceStore.from(application);
    }

    /**
     * Gets singleton instance.
     * @param application - The {@link BaseApplication} we need for preference store.
     * @return the singleton instance.
     * */
    public static TimestampThrottle getInstance(BaseApplication application) {
        // After the first call, the fast path takes no lock, and the application argument is
        // ignored.
        if (instance != null) {
            return instance;
        }
        synchronized (TimestampThrottle.class) {
            if (instance == null) {
                instance = new TimestampThrottle(application);
            }
        }
        return instance;
    }

    /**
     * Creates timestamp preference key.
     * @param timestampType - The timestamp type.
     * */
    private String timestampKey(String timestampType) {
        // For example, the type "sync" is stored under "sync-ref-int-ts".
        return timestampType + "-ref-int-ts";
    }

    /**
     * Saves the timestamp
     * @param timestampType - the timestamp type
     * */
    private void saveTimestamp(String timestampType) {
        preferences.putLong(timestampKey(timestampType), System.currentTimeMillis());
    }

    /**
     * Runs a block of code if there has not been called one with the same type recently.
     * @param type - the call type
     * @param minutes - The minutes to judge whether a function has been called recently or not
     * @param block - The callback with the completion callback to run if the last call is more than passed minutes ago
     * @param onComplete - the completion callback
     * */
    public void runIfNotRecent(String type, int minutes, Callback<Callback<Throwable>> block, Callback<Throwable> onComplete) {
        // Passing null means a throttled call does nothing.
        this.runIfNotRecentOrElse(type, minutes, block, onComplete, null);
    }

    /**
     * Runs a block of code if there has not been called one with the same type recently.
     * @param type - the call type
     * @param minutes - The minutes to judge whether a function has been called recently or not
     * @param block - The callback with the completion callback to run if the last call is more than passed minutes ago
     * @param onComplete - the completion callback
     * @param otherwise - the action to run if the last call is less than passed minutes ago
     * */
    public void runIfNotRecentOrElse(
            String type, int minutes, Callback<Callback<Throwable>> block, Callback<Throwable> onComplete, Action otherwise) {

        long last = preferences.getLong(timestampKey(type));
        // A stored 0 means no successful run yet, so the block runs. With minutes 30 and a last
        // success 10 minutes ago, otherwise runs; with minutes 0, the block always runs.
        if (last != 0 && (System.currentTimeMillis() - last) < TimeUnit.MINUTES.toMillis(minutes)) {
            if (otherwise != null) {
                otherwise.call();
            }
        } else {
            Callback<Throwable> cb = new Callback<Throwable>() {
                @Override
                public void onResult(Throwable t) {
                    // onComplete runs first, and the timestamp is saved only for a null throwable.
                    // Failures therefore do not throttle the next call, and if the block never
                    // calls cb, nothing is saved.
                    onComplete.onResult(t);
                    if (t == null) {
                        saveTimestamp(type);
                    }
                }
            };

            block.onResult(cb);
        }
    }
}

/*
 * Builds the two executors the app shares: one posts work to the main looper, and one single
 * background thread runs disk jobs so they never overlap.
 */
package di;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's executors: the main thread, and one background thread for disk work, so jobs run
 * there one after another.
 */
public class DependencyGraph {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posting through the main Handler makes execute asynchronous, even when it is called on the
     * main thread.
     */
    private final Executor mainThread = mainHandler::post;
    private final ExecutorService diskIO = Executors.newSingleThreadExecutor();

    public Executor mainThread() {
        return mainThread;
    }

    public Executor diskIO() {
        return diskIO;
    }
}

/*
 * Schedules two periodic WorkManager jobs, grid generation and analytics, each every six hours
 * under a fixed unique name. Before enqueuing, each schedule method asks WorkManager synchronously
 * for work already registered under that name and enqueues only if none comes back; the KEEP
 * policy also leaves any existing job in place. scheduleAll runs the grid generator first, then
 * analytics.
 */
package app.work2;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.alvolix.boggle.workers.AnalyticsWorker;
import com.alvolix.boggle.workers.BoggleGridGeneratorWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import app.words.BoggleLog;

public class WorkerRequestManager {
    private final Context context;
    private final String tag = "WorkerRequestManager";
    private final WorkManager workManager;

    public WorkerRequestManager(Context context) {
        this.context = context;
        this.workManager = WorkManager.getInstance(context);
    }

    /**
     * Blocks on the future from WorkManager, so a call on the main thread stalls until the query
     * finishes. Any returned entry counts as scheduled, whatever its state. If the query fails or
     * is interrupted, the list stays empty and the name is treated as not scheduled; the later
     * enqueue with KEEP still leaves any real existing work unchanged.
     */
    private boolean isNotScheduled(String name) {
        List<WorkInfo> workers = new ArrayList<>();
        try {
            workers = workManager.getWorkInfosForUniqueWork(name).get();
        } catch (ExecutionException e) {
            BoggleLog.logException(tag, "Error", e);
        } catch (InterruptedException e) {
            BoggleLog.logError(tag, "InterruptedException");
            // Restores the interrupt flag so code further up the stack can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }

        return workers.isEmpty();
    }

    public void scheduleAnalytics() {
        var name = "AnalyticsUpdate";
        if (isNotScheduled(name)) {
            var workRequest = new PeriodicWorkRequest.Builder(AnalyticsWorker.class, 6, TimeUnit.HOURS).build();
            WorkManager.getInstance(context)
                    .enqueueUniquePeriodicWork(name, ExistingPeriodicWorkPolicy.KEEP, workRequest);
            BoggleLog.logInfo(tag, "Created " + name + " request.");
        } else {
            BoggleLog.logInfo(tag, name + " already exists.");
        }
    }

    public void scheduleGridGenerator() {
        var name = "BoggleGridGenerator";
        if (isNotScheduled(name)) {
            var workRequest = new PeriodicWorkRequest.Builder(BoggleGridGeneratorWorker.class, 6, TimeUnit.HOURS).build();
            workManager.enqueueUniquePeriodicWork(name, ExistingPeriodicWorkPolicy.KEEP, workRequest);
            BoggleLog.logInfo(tag, "Created " + name + " request.");
        } else {
            BoggleLog.logInfo(tag, name + " already exists.");
        }
    }

    /**
     * Both calls block on their own WorkManager query before enqueuing.
     */
    public void scheduleAll() {
        scheduleGridGenerator();
        scheduleAnalytics();
    }
}

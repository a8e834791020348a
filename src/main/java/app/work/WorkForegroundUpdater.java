/*
 * Moves a running work item into the foreground for WorkManager. A background task looks up the
 * work's state through WorkSpecDao and refuses work that is unknown or already finished. Otherwise
 * it asks the ForegroundProcessor to start the foreground, then sends the
 * SystemForegroundDispatcher service a notify intent. The returned future completes with null, or
 * with whatever failure occurred.
 */
package app.work;

import android.content.Context;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.work.impl.foreground.ForegroundProcessor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import androidx.work.ForegroundInfo;
import androidx.work.ForegroundUpdater;
import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkSpecDao;

import java.util.UUID;

public class WorkForegroundUpdater implements ForegroundUpdater {
    private static final String TAG = Logger.tagWithPrefix("WMFgUpdater");
    final ForegroundProcessor foregroundProcessor;
    private final TaskExecutor taskExecutor;
    final WorkSpecDao workSpecDao;

    public WorkForegroundUpdater(WorkDatabase workDatabase, ForegroundProcessor foregroundProcessor, TaskExecutor taskExecutor) {
        this.foregroundProcessor = foregroundProcessor;
        this.taskExecutor = taskExecutor;
        // Only the DAO is kept from the database, and it is used only to read the work's state.
        this.workSpecDao = workDatabase.workSpecDao();
    }

    @Override
    public ListenableFuture<Void> setForegroundAsync(final Context context, final UUID uuid, final ForegroundInfo foregroundInfo) {
        final SettableFuture future = SettableFuture.create();
        // The state lookup is a database read, so the whole check runs on the background executor
        // and the caller gets the future back at once.
        this.taskExecutor.executeOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the caller already cancelled the future, the foreground start is skipped;
                    // the set(null) below then has no effect on the cancelled future.
                    if (!future.isCancelled()) {
                        String workSpecId = uuid.toString();
                        WorkInfo.State state = WorkForegroundUpdater.this.workSpecDao.getState(workSpecId);
                        // Work that is unknown or already finished can no longer be moved to the foreground.
                        if (state == null || state.isFinished()) {
                            throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                        }
                        // The processor is told first; then the dispatcher service is sent a
                        // notify intent with the same id and ForegroundInfo.
                        WorkForegroundUpdater.this.foregroundProcessor.startForeground(workSpecId, foregroundInfo);
                        context.startService(SystemForegroundDispatcher.createNotifyIntent(context, workSpecId, foregroundInfo));
                    }
                    future.set(null);
                } catch (Throwable throwable) {
                    // Any failure, including the state check above, reaches the caller through the
                    // future rather than being thrown on the executor thread.
                    future.setException(throwable);
                }
            }
        });
        return future;
    }
}

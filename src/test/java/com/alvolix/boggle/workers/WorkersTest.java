/*
 * Tests WorkerRequestManager scheduling and the two workers by calling doWork directly with
 * hand-built WorkerParameters, not through WorkManager. Before each test, freshSingletons clears
 * the static WorkManager and AnalyticsPreferences instances and then initializes WorkManager for
 * the current application. The analytics test signs in anonymously, sends logged counters and
 * reads them back from Firestore. The grid test checks that the notified words lie on the notified
 * board. It also checks that the notification's tap leads through MainActivity to Boggle with the
 * same grid.
 */
package com.alvolix.boggle.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.alvolix.boggle.AppContext;
import com.alvolix.boggle.LoginActivity;
import com.alvolix.boggle.MainActivity;
import com.alvolix.boggle.Singletons;
import com.alvolix.boggle.activity.main.Boggle;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.UUID;

import app.analytics.Analytics;
import app.boggle.grid.Board;
import app.boggle.grid.GridUtils;
import app.engagement.AnalyticsPreferences;
import app.work2.WorkerRequestManager;
import storage.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class WorkersTest {
    private AppContext app;

    private static WorkerParameters params() {
        // The parameters use a random id, empty input, no tags, run attempt 0 and a direct
        // executor that runs tasks on the calling thread. The remaining services are null, since
        // doWork is called directly.
        return new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
    }

    private static void idle() {
        // Runs the queued main-looper tasks, which is where the Firebase calls in these tests
        // complete.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void freshSingletons() throws Exception {
        // WorkManager and AnalyticsPreferences keep the first application for the whole process.
        Singletons.clear(WorkManagerImpl.class, "sDelegatedInstance");
        Singletons.clear(WorkManagerImpl.class, "sDefaultInstance");
        Singletons.clear(AnalyticsPreferences.class, "instance");
        app = (AppContext) RuntimeEnvironment.getApplication();
        // WorkManager.initialize throws if WorkManager is already set up, so the static instances
        // above must be cleared first.
        WorkManager.initialize(app, new Configuration.Builder().build());
    }

    @Test
    public void bothWorkersAreScheduledOnceByName() throws Exception {
        new WorkerRequestManager(app).scheduleAll();
        // Scheduling twice must not add work, so each unique name keeps a single entry.
        new WorkerRequestManager(app).scheduleAll();
        WorkManager workManager = WorkManager.getInstance(app);
        assertEquals(1, workManager.getWorkInfosForUniqueWork("AnalyticsUpdate").get().size());
        assertEquals(1, workManager.getWorkInfosForUniqueWork("BoggleGridGenerator").get().size());
    }

    @Test
    public void analyticsWorkerSendsTheCountersAndClearsThem() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        idle();
        // The anonymous user's uid names the analytics document that is read back below.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Analytics.getInstance(app).logEvent("rated");
        Analytics.getInstance(app).logEvent("rated");
        // Two rated events and a usage counter of 5 should arrive in the document as rated 2 and
        // app_usage 5.
        PreferenceStore.from(app).putInt("app_usage_counter", 5);

        assertEquals(Result.success(), new AnalyticsWorker(app, params()).doWork());
        idle();
        Task<DocumentSnapshot> read = FirebaseFirestore.getInstance().collection("analytics").document(uid).get();
        idle();
        DocumentSnapshot sent = read.getResult();
        assertEquals(2L, sent.get("rated"));
        assertEquals(5L, sent.get("app_usage"));
        // The stored event counters are empty once they have been sent.
        assertTrue(AnalyticsPreferences.getInstance(app).getKeys().isEmpty());
    }

    @Test
    public void gridWorkerNotifiesWordsOfItsBoardAndTheTapPlaysIt() {
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // A board with 50 words or fewer posts nothing; three runs make that all but impossible.
        for (int i = 0; i < 3 && notifications.size() == 0; i++) {
            assertEquals(Result.success(), new BoggleGridGeneratorWorker(app, params()).doWork());
        }
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Classic WordsChime", notification.extras.getString(Notification.EXTRA_TITLE));
        String body = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // Tapping the notification opens LoginActivity with the grid and the level in its extras.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
        String grid = tap.getStringExtra("boggle_grid");
        Board board = new Board(grid.toCharArray());
        // The body reads "Find words A, B on grid.", and each listed word must be traceable on the
        // notified board.
        for (String word : body.substring("Find words ".length(), body.indexOf(" on grid.")).split(", ")) {
            assertFalse(word, GridUtils.findThemeCells(board.getGrid(), word).isEmpty());
        }

        // Passing the tap's extras to MainActivity starts Boggle with the same grid and LEVEL.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtras(tap)).setup().get();
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(Boggle.class.getName(), game.getComponent().getClassName());
        assertEquals(grid, game.getStringExtra("boggle_grid"));
        assertEquals(tap.getStringExtra("LEVEL"), game.getStringExtra("LEVEL"));
    }
}

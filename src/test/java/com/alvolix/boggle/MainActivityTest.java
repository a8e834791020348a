/*
 * Robolectric tests of the main hub that start MainActivity, check which screen each button
 * launches, and check the start-up work it leaves behind. Before each test the settings, database
 * helper and WorkManager statics are reset, and WorkManager is set up again with an executor that
 * drops every job, so scheduled work can be counted but never runs. The first test clicks every
 * button, then waits on the disk executor before checking unique work and the dictionary. The
 * second opens the hub from the login screen's intent and checks the Word Star leaderboard against
 * an empty store.
 */
package com.alvolix.boggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alvolix.boggle.activity.grids.BoggleGridsPicker;
import com.alvolix.boggle.activity.main.GameSelector;
import com.alvolix.boggle.activity.main.Scores;
import com.alvolix.boggle.activity.wordstar.WordStar;
import com.alvolix.boggle.activity.wordstar.WordStarResult;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.database.BoggleDatabaseHelper;
import app.database.DataBaseAdapter;
import storage.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The cast to AppContext gives access to getGraph(); it throws ClassCastException if the test
     * application is some other class.
     */
    private final AppContext app = (AppContext) RuntimeEnvironment.getApplication();

    @Before
    public void freshSingletons() throws Exception {
        // Each static is nulled so its next getInstance builds over this test's application;
        // WorkManager.initialize throws IllegalStateException while either WorkManagerImpl
        // instance is still set, so both must be cleared first.
        Singletons.clearSettings();
        Singletons.clear(BoggleDatabaseHelper.class, "_INSTANCE");
        Singletons.clear(WorkManagerImpl.class, "sDelegatedInstance");
        Singletons.clear(WorkManagerImpl.class, "sDefaultInstance");
        // Work is only scheduled here: the workers themselves never run.
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(job -> { }).build());
    }

    @Test
    public void buttonsOpenEveryScreenAndStartUpJobsRun() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup().get();
        // buttons and screens are parallel arrays, so entry i of one must pair with entry i of the
        // other; a new button needs its screen at the same index.
        int[] buttons = {R.id.btn_play, R.id.btn_word_grids, R.id.btn_word_star,
                R.id.btn_word_star_leaderboard, R.id.btn_dictionary, R.id.btn_help, R.id.btn_scores,
                R.id.btn_settings};
        Class<?>[] screens = {GameSelector.class, BoggleGridsPicker.class, WordStar.class,
                WordStarResult.class, Dictionary.class, HelpListActivity.class, Scores.class,
                SettingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // getNextStartedActivity pops the oldest intent not yet read, so each click's intent
            // must be read before the next click.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the leaderboard button must carry show_leaderboard=true; for the other seven a
            // missing extra reads as the false default.
            assertEquals(buttons[i] == R.id.btn_word_star_leaderboard,
                    next.getBooleanExtra("show_leaderboard", false));
        }
        // RateAppPrompter and AnalyticsWorker read the usage counter that the hub counts up.
        assertEquals(1, PreferenceStore.from(app).getInt("app_usage_counter"));
        // The start-up jobs run one after another on the disk thread.
        CountDownLatch done = new CountDownLatch(1);
        // The latch task is queued behind the start-up jobs, so, given the in-order disk thread
        // noted above, its count-down means those jobs are done.
        app.getGraph().diskIO().execute(done::countDown);
        // A 60 second limit makes a stuck disk thread fail the test instead of hanging it.
        assertTrue(done.await(60, TimeUnit.SECONDS));
        WorkManager work = WorkManager.getInstance(app);
        // Exactly one WorkInfo per unique name means each job was enqueued once; with the no-op
        // executor it stays enqueued and never runs.
        assertEquals(1, work.getWorkInfosForUniqueWork("BoggleGridGenerator").get().size());
        assertEquals(1, work.getWorkInfosForUniqueWork("AnalyticsUpdate").get().size());
        DataBaseAdapter db = new DataBaseAdapter(app);
        db.open();
        // The threshold only checks that start-up filled the dictionary table, not an exact word
        // count.
        assertTrue(db.countDictionaryWords() > 1000);
    }

    @Test
    public void wordStarLeaderboardOpensEmptyBeforeAnyoneHasAScore() {
        LoginActivity login = LoginActivityTest.signIn(false, null);
        // Building the hub from the intent the login screen started opens it as it would be after
        // sign-in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.btn_word_star_leaderboard).performClick();
        WordStarResult board = Robolectric.buildActivity(WordStarResult.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // idle lets the leaderboard query finish, so the list and progress row are read after
        // loading ends.
        LoginActivityTest.idle();
        assertEquals(0, ((ListView) board.findViewById(R.id.ws_leaderboard)).getAdapter().getCount());
        // An empty list together with a hidden progress row shows the load completed with nothing
        // to show rather than still running.
        assertEquals(View.GONE, board.findViewById(R.id.ws_progress_bar_ll).getVisibility());
    }
}

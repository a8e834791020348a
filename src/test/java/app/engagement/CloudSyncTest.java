/*
 * Covers the main menu's daily upload of a refreshed token and the TimestampThrottle rules around
 * CloudFunctions calls. Each test starts with a new throttle bound to the current test
 * application. The Robolectric main looper is idled so that asynchronous callbacks have run before
 * the checks.
 */
package app.engagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvolix.boggle.AppContext;
import com.alvolix.boggle.MainActivity;
import com.alvolix.boggle.Singletons;
import com.google.firebase.functions.FirebaseFunctionsException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.settings.GameSettings;
import storage.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    private AppContext app;

    @Before
    public void freshThrottle() throws Exception {
        // TimestampThrottle keeps the first application's preferences for the whole process.
        Singletons.clear(TimestampThrottle.class, "instance");
        app = (AppContext) RuntimeEnvironment.getApplication();
    }

    @Test
    public void mainMenuSendsARefreshedTokenAtMostOncePerDay() {
        GameSettings settings = GameSettings.getInstance(app);
        // A new token marked as refreshed; opening the main menu should send it and clear the
        // mark.
        settings.setFirebaseInstToken("token-1");
        settings.setFbInstTokenRefreshed(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.isFbInstTokenRefreshed());

        // A second token on the same day: the mark stays set because the daily window has not
        // passed yet.
        settings.setFirebaseInstToken("token-2");
        settings.setFbInstTokenRefreshed(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFbInstTokenRefreshed());
    }

    @Test
    public void onlyASuccessfulCallStartsTheWindow() {
        TimestampThrottle throttle = TimestampThrottle.getInstance(app);
        List<Object> seen = new ArrayList<>();
        // A null token makes the function call fail. The exception goes through done to the last
        // callback, seen::add, and the window does not start.
        throttle.runIfNotRecent("sync", 60, done -> CloudFunctions.callFunction(
                Collections.singletonMap("token", null), "syncToken", r -> done.onResult(null), done::onResult), seen::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FirebaseFunctionsException.Code.INVALID_ARGUMENT,
                ((FirebaseFunctionsException) seen.get(0)).getCode());

        // With a valid token the result map is recorded, and done then gets null, which counts as
        // success and starts the window.
        throttle.runIfNotRecent("sync", 60, done -> CloudFunctions.callFunction(
                Collections.singletonMap("token", "t1"), "syncToken", r -> {
                    seen.add(r);
                    done.onResult(null);
                }, done::onResult), seen::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("t1", ((Map<?, ?>) seen.get(1)).get("token"));
        // Whatever done receives is passed on to the last callback, so success adds null after the
        // result map.
        assertNull(seen.get(2));

        boolean[] skipped = {false};
        // Within the 60-minute window neither the work nor the error callback may run; only the
        // else action does.
        throttle.runIfNotRecentOrElse("sync", 60, done -> fail(), t -> fail(), () -> skipped[0] = true);
        assertTrue(skipped[0]);

        // Moving the stamp kept for "sync" back by 61 minutes puts it outside the 60-minute
        // window, so the next call runs.
        PreferenceStore.from(app).putLong("sync-ref-int-ts", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(61));
        throttle.runIfNotRecent("sync", 60, done -> done.onResult(null), seen::add);
        // The call ran, and its null result is the fourth entry.
        assertEquals(4, seen.size());
    }
}

/*
 * Drives the main menu's in-app update handling against a fake store. Before each test the main
 * menu is started and its InAppUpdateManager is read by reflection. fakeStore then puts in a
 * FakeAppUpdateManager with a chosen staleness and priority, so each check goes through the fake.
 * The tests cover the flexible flow with its install snackbar and the immediate flow with a
 * cancel.
 */
package app.engagement;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alvolix.boggle.MainActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * InAppUpdateManager makes its own AppUpdateManager; the test puts the library's
 * FakeAppUpdateManager in that field of the main menu's InAppUpdateManager.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppUpdateManagerTest {
    private ActivityController<MainActivity> controller;
    private InAppUpdateManager updates;

    /**
     * Returns the first declared field whose type is assignable to type. Inherited fields are not
     * searched, and when no field matches the test fails with an AssertionError.
     */
    private static Object read(Object owner, Class<?> type) throws Exception {
        for (Field f : owner.getClass().getDeclaredFields()) {
            if (type.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                return f.get(owner);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + owner.getClass().getSimpleName());
    }

    /**
     * Must run after startMainMenu has found the manager. It writes the fake into the private
     * field by name, so a renamed field makes getDeclaredField throw NoSuchFieldException.
     */
    private FakeAppUpdateManager fakeStore(int stalenessDays, int priority) throws Exception {
        FakeAppUpdateManager fake = new FakeAppUpdateManager(controller.get());
        // Offers version code 2 as the available update.
        fake.setUpdateAvailable(2);
        fake.setClientVersionStalenessDays(stalenessDays);
        fake.setUpdatePriority(priority);
        Field f = InAppUpdateManager.class.getDeclaredField("appUpdateManager");
        f.setAccessible(true);
        f.set(updates, fake);
        return fake;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void startMainMenu() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        updates = (InAppUpdateManager) read(controller.get(), InAppUpdateManager.class);
    }

    @Test
    public void flexibleUpdateDownloadsThenTheMainMenuOffersToInstall() throws Exception {
        // Staleness 0 and priority 0 lead to the flexible flow: its confirmation dialog shows and
        // the immediate flow does not.
        FakeAppUpdateManager fake = fakeStore(0, 0);
        updates.checkForUpdateAvailability();
        idle();
        assertTrue(fake.isConfirmationDialogVisible());
        assertFalse(fake.isImmediateFlowVisible());

        fake.userAcceptsUpdate();
        fake.downloadStarts();
        // The download ends while the player is away; back on the main menu the install is offered.
        updates.unregisterStateListener();
        fake.downloadCompletes();
        controller.pause().resume();
        idle();
        // The snackbar is the manager's own field, and clicking its action must start the install.
        Snackbar snackbar = (Snackbar) read(updates, Snackbar.class);
        assertTrue(snackbar.isShownOrQueued());
        snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(fake.isInstallSplashScreenVisible());
    }

    @Test
    public void acceptedFlexibleUpdateOffersToInstallWhenItsDownloadCompletes() throws Exception {
        FakeAppUpdateManager fake = fakeStore(0, 0);
        updates.checkForUpdateAvailability();
        idle();
        fake.userAcceptsUpdate();
        // Reports the accepted result to the manager; the listener is still registered, so the
        // download finishing is enough to bring up the snackbar with no resume.
        updates.onActivityResult(222, Activity.RESULT_OK, null);
        fake.downloadStarts();
        fake.downloadCompletes();
        idle();
        assertTrue(((Snackbar) read(updates, Snackbar.class)).isShownOrQueued());
    }

    @Test
    public void immediateUpdateForHighPriorityOrStaleVersionsAndCancelClosesTheApp() throws Exception {
        // Staleness 7 with priority 3 still gets the flexible dialog, while staleness 8, or
        // priority 4 with no staleness, switches to the immediate flow.
        FakeAppUpdateManager fake = fakeStore(7, 3);
        updates.checkForUpdateAvailability();
        idle();
        assertTrue(fake.isConfirmationDialogVisible());

        fake = fakeStore(8, 0);
        updates.checkForUpdateAvailability();
        idle();
        assertTrue(fake.isImmediateFlowVisible());

        fake = fakeStore(0, 4);
        updates.checkForUpdateAvailability();
        idle();
        assertTrue(fake.isImmediateFlowVisible());

        // Cancelling the immediate update finishes the main menu activity.
        updates.onActivityResult(223, Activity.RESULT_CANCELED, null);
        assertTrue(controller.get().isFinishing());
    }
}

/*
 * Wraps the Play in-app update API for one activity, choosing between a forced (immediate) update
 * and a background (flexible) one, and offering to install once a background download is done.
 * checkForUpdateAvailability queries the store; when an update exists, decideUpdateType starts a
 * flow with request code 223 (immediate) or 222 (flexible). The hosting activity must forward
 * onActivityResult here so the result can be logged, the flexible listener released and failures
 * retried. The flexible flow registers an install-state listener that shows the snackbar when the
 * download finishes, and checkForCompletedUpdate recovers the same states later.
 */
package app.engagement;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import app.base.Logger;

import util.Action;
import helpers.DialogHelper;

/**
 * Implementation of In-App Updates.
 */
public class InAppUpdateManager
{
    private final Activity activity;
    private final AppUpdateManager appUpdateManager;
    /**
     * Threshold in days: if the installed version has been stale for longer than this, the update
     * is forced as immediate.
     */
    private final int staleUpdateInDays;
    /**
     * When true, any available update below priority 4 also takes the immediate flow, whatever its
     * staleness.
     */
    private final boolean immediate;
    /**
     * Run only when the user cancels an immediate update; may be null.
     */
    private final Action onCancelled;
    /**
     * Set only by startFlexibleUpdate, so it stays null until a flexible flow has started.
     */
    private InstallStateUpdatedListener installStateListener;
    private final Snackbar snackbar;

    public InAppUpdateManager(Activity activity, int staleUpdateInDays, boolean immediate, Action onCancelled, Snackbar snackbar) {
        this.activity = activity;
        this.appUpdateManager = AppUpdateManagerFactory.create(activity);
        this.staleUpdateInDays = staleUpdateInDays;
        this.immediate = immediate;
        this.onCancelled = onCancelled;
        this.snackbar = snackbar;
    }

    /**
     * A finished download gets the install snackbar first; otherwise an immediate update that the
     * app started earlier and that was interrupted is resumed.
     */
    private void handleUpdateState(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            showCompleteSnackbar();
        } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            // If an in-app update is already running, resume the update.
            startImmediateUpdate(appUpdateInfo);
        }
    }

    private void handleUpdateAvailability(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            Logger.info("InAppUpdates", "Update available.");
            decideUpdateType(appUpdateInfo);
        } else {
            Logger.info("InAppUpdates", "Update is not available.");
        }
    }

    /**
     * The View parameter is unused; it lets this method serve as the snackbar's click listener.
     */
    private void completeUpdate(View view) {
        appUpdateManager.completeUpdate();
    }

    private void onInstallStateChanged(InstallState state) {
        Logger.info("InAppUpdates", "Update status: " + state.installStatus());
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showCompleteSnackbar();
        }
    }

    private void showCompleteSnackbar() {
        // After the update is downloaded, show a snackbar prompting the
        // user to install.
        DialogHelper.setup(snackbar, activity);
        snackbar.setAction("INSTALL", this::completeUpdate);
        snackbar.show();
    }

    private void startFlexibleUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            Logger.info("InAppUpdates", "Starting flexible updates");
            // Kept in a field so that unregisterStateListener can later remove this same listener
            // instance.
            installStateListener = this::onInstallStateChanged;
            appUpdateManager.registerListener(installStateListener);
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, activity, 222);
        } catch (IntentSender.SendIntentException e) {
            Logger.error("InAppUpdates", "Flex Update failed with error ", e);
            // The flow never started, so the listener registered just above is dropped straight
            // away.
            unregisterStateListener();
        }
    }

    private void startImmediateUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, 223);
        } catch (IntentSender.SendIntentException e) {
            Logger.error("InAppUpdates", "Update failed with error ", e);
        }
    }

    /**
     * Flexible update - user has the option to decide whether to install the update, which is downloaded in the background
     * Immediate update - user is forced to install the update
     * */
    private void decideUpdateType(final AppUpdateInfo appUpdateInfo) {
        final Integer stalenessDays = appUpdateInfo.clientVersionStalenessDays();
        final int updatePriority = appUpdateInfo.updatePriority();
        Logger.info("InAppUpdates", "Update priority = " +
                updatePriority +
                " staleValidity = " +
                stalenessDays +
                " staleUpdateInDays = " +
                staleUpdateInDays);
        // Play update priorities run from 0 to 5, and 4 or 5 always forces the immediate flow.
        // With priority 2 and staleUpdateInDays 7, a staleness of 10 days gives immediate. A
        // staleness of exactly 7 gives flexible, since the test is strictly greater. An unknown
        // (null) staleness gives flexible unless immediate is set.
        if (updatePriority >= 4) {
            startImmediateUpdate(appUpdateInfo);
        } else if (
                immediate
                || (stalenessDays != null && staleUpdateInDays < stalenessDays)) {
            startImmediateUpdate(appUpdateInfo);
        } else {
            startFlexibleUpdate(appUpdateInfo);
        }
    }

    /**
     * Must be called from the activity's own onActivityResult; any request code other than 222 or
     * 223 is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info("InAppUpdates", "Update result :: requestCode=" + requestCode +
                " resultCode=" +
                resultCode +
                " data=" +
                data);

        if (requestCode == 223
                || requestCode == 222) {
            // Only the flexible flow registers a listener, so only 222 unregisters it. An accepted
            // flexible update keeps it, to offer the install when the download completes.
            if (requestCode == 222 && resultCode != Activity.RESULT_OK) {
                unregisterStateListener();
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                Logger.info("InAppUpdates", "Update canceled by user!");
                // Only a cancelled immediate update (223) runs onCancelled; a cancelled flexible
                // update is only logged.
                if (onCancelled != null && requestCode == 223) {
                    onCancelled.call();
                }
            } else if (resultCode == Activity.RESULT_OK) {
                Logger.info("InAppUpdates", "Update success!");
            } else {
                Logger.info("InAppUpdates", "Update Failed!");
                // Any result other than OK or CANCELED shows its code to the user, then reruns the
                // whole availability check, which may open a new flow.
                Toast.makeText(activity, "Update Failed! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
                checkForUpdateAvailability();
            }
        }
    }

    /**
     * handleUpdateState runs only when the info query succeeds; a failed query is not handled
     * here.
     */
    public void checkForCompletedUpdate() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this::handleUpdateState);
    }

    public void checkForUpdateAvailability() {
        // Checks whether an update is available.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this::handleUpdateAvailability);
    }

    /**
     * Does nothing when no listener was registered; any exception from unregistering is swallowed.
     */
    public void unregisterStateListener() {
        try {
            if (installStateListener != null) {
                appUpdateManager.unregisterListener(installStateListener);
            }
        } catch (Exception ignored) {
        }
    }
}

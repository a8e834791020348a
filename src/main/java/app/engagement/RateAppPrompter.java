/*
 * Decides when to ask the user to rate the app and shows the dialogs for it, keeping all its state
 * in a PreferenceStore. That state is a usage counter, the usage count at which to ask next, the
 * number of times the user has been asked and a rated flag. askForRating shows a first dialog only
 * when shouldAskForRating agrees, then counts the ask; a positive answer leads to a rate prompt
 * and a negative one to a feedback prompt. Thresholds grow by a factor of about 1.618 each time,
 * so prompts get rarer. This class reads the usage counter but never increments it.
 */
package app.engagement;

import android.app.Activity;
import android.content.DialogInterface;

import app.base.Logger;

import storage.PreferenceStore;

import util.Action;
import util.Callback;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class RateAppPrompter
{
    private final Activity activity;
    private final PreferenceStore preferences;
    private static final String TAG = "p";

    public RateAppPrompter(Activity activity) {
        this.activity = activity;
        preferences = PreferenceStore.from(activity.getApplicationContext());
    }

    private int getAskCounter() {
        return preferences.getInt("ask_user_to_rate_counter");
    }

    private void showFeedbackAlert(Callback<Boolean> feedbackCallback) {
        Logger.debug(TAG, "showHelpUsAlert");
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);

        builder.setMessage("Would you like to share some feedback?");
        builder.setPositiveButton("Yes, sure", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Logger.debug(TAG, "showHelpUsAlert: YES");
                // Records that the user agreed to give feedback; the negative button stores false
                // under the same key.
                preferences.putBoolean("feedback_given", true);
                feedbackCallback.onResult(true);
            }
        });

        builder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                preferences.putBoolean("feedback_given", false);
                feedbackCallback.onResult(false);
            }
        });

        builder.create().show();
    }

    private void showRateUsAlert(Action rateAction) {
        Logger.debug(TAG, "showRateUsAlert");
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);

        builder.setMessage("Would you like to rate us on Play store?");
        builder.setPositiveButton("Yes, sure", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Logger.debug(TAG, "showRateUsAlert:: rate");
                // Marks the app as rated before running rateAction; the next shouldAskForRating
                // call consumes this flag and pushes the threshold further out.
                markRated();
                rateAction.call();
            }
        });

        builder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    private void markRated() {
        preferences.putBoolean("rated", true);
    }

    int getAppUsageCount() {
        return preferences.getInt("app_usage_counter");
    }

    public boolean isRated() {
        return preferences.getBoolean("rated");
    }

    /**
     * Runs on every shouldAskForRating call but acts only while the old "app_usage" key exists,
     * and removes that key, so the migration happens once. An old count of 40 with 3 asks resets
     * to usage 21, next ask at 34 and ask count 2. An old count of 15 is copied unchanged.
     */
    public void updateUsageCounters() {
        // Migrates the old usage counter
        if (preferences.contains("app_usage")) {
            final int deprecatedCounter = preferences.getInt("app_usage");
            final int ask = getAskCounter();
            preferences.remove("app_usage");
            if (deprecatedCounter > 21 && ask > 2) {
                preferences.putInt("app_usage_counter", 21);
                preferences.putInt("next_rate_app_usage_count", 34);
                preferences.putInt("ask_user_to_rate_counter", 2);
            } else {
                preferences.putInt("app_usage_counter", deprecatedCounter);
            }
        }
    }

    public void clearRated() {
        preferences.putBoolean("rated", false);
    }

    public boolean shouldAskForRating() {
        updateUsageCounters();
        final int ask = getAskCounter();
        Logger.debug(TAG, "askRateCounter: " + ask);

        final int counter = getAppUsageCount();

        // The rated flag is one-shot: it is cleared here and turned into a later threshold. A
        // counter of 50 with 2 asks gives 50 × 1.618 × 2 = 161.8, stored as 161; with 3 asks the
        // factor is 3, giving 242. From 377 uses on, the threshold is simply counter + 300.
        if (isRated()) {
            clearRated();
            int nextUsage = (int) (counter * 1.618f * ((ask < 3 ? 2 : 3)));
            if (counter >= 377) {
                nextUsage = counter + 300;
            }
            Logger.debug(TAG, "reset rated nextRateAppUsage: " + nextUsage);
            preferences.putInt("next_rate_app_usage_count", nextUsage);

            return false;
        }

        final int nextRateAppUsageCount = preferences.getInt("next_rate_app_usage_count");
        // Before the first ask only the usage count matters: above 13 uses the dialog is allowed
        // and the next threshold is set to 21.
        if (ask == 0) {
            // First time, 13 is a fibu. number
            if (Float.compare(counter, 13) > 0) {
                preferences.putInt("next_rate_app_usage_count", 21);
                return true;
            }
            return false;
        }

        // The threshold has been reached or passed. A counter of 21 gives 21 × 1.618 = 33.98,
        // stored as 33, and a counter of 400 gives 500. Every call that returns true moves the
        // threshold, even if no dialog follows.
        if ((nextRateAppUsageCount - counter) <= 0) {
            int nextUsage = (int) (counter * 1.618f);
            if (counter >= 377) {
                nextUsage = counter + 100;
            }
            Logger.debug(TAG, "nextRateAppUsage: " + nextUsage);

            preferences.putInt("next_rate_app_usage_count", nextUsage);

            return true;
        }

        return false;
    }

    public void askForRating(
            final String message,
            final Callback<Boolean> resultCallback,
            final Action rateAction,
            final Callback<Boolean> feedbackCallback) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);

        builder.setMessage(message);
        builder.setPositiveButton("Yes!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                resultCallback.onResult(true);
                showRateUsAlert(rateAction);
            }
        });

        builder.setNegativeButton("Not really", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resultCallback.onResult(false);
                showFeedbackAlert(feedbackCallback);
            }
        });

        // The dialog is built first but shown only when the check passes. The check itself may
        // rewrite stored thresholds, while the ask counter grows only when the dialog is actually
        // shown.
        if (shouldAskForRating()) {
            Logger.debug(TAG, "asking user to rate.");
            builder.create().show();
            incrementAskCounter();
        }
    }

    /**
     * Reads the stored count and writes it back plus one; going from 2 to 3 switches the
     * post-rating multiplier in shouldAskForRating from 2 to 3.
     */
    public void incrementAskCounter() {
        final int count = getAskCounter() + 1;
        preferences.putInt("ask_user_to_rate_counter", count);
    }
}

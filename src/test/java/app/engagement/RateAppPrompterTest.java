/*
 * Drives the rating prompt in two ways: through the main menu's dialogs, and by calling
 * RateAppPrompter directly while writing the preference keys it reads. Both tests set
 * "app_usage_counter" by hand before each check. The thresholds and ask counts they assert are the
 * values RateAppPrompter writes back to the same PreferenceStore.
 */
package app.engagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alvolix.boggle.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import storage.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class RateAppPrompterTest {

    /**
     * Clicks a button on the newest dialog, then reads the message of whatever dialog is newest
     * afterwards. The click must open a further AlertDialog; otherwise the text read is the
     * clicked dialog's own, or the cast fails.
     */
    private static String clickAndReadNext(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // The follow-up dialog is shown through the main looper, so without idling the latest
        // dialog would still be the clicked one.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog next = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) next.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void promptFromTheMainMenuLeadsToRatingOrFeedback() {
        PreferenceStore prefs = PreferenceStore.from(RuntimeEnvironment.getApplication());
        // 13 is one below 14, the first count at which shouldAskForRating answers true in the
        // second test.
        prefs.putInt("app_usage_counter", 13);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Would you like to rate us on Play store?", clickAndReadNext(DialogInterface.BUTTON_POSITIVE));

        // A second launch with the counter at 20 must prompt again, and here the negative answer
        // leads to the feedback question.
        prefs.putInt("app_usage_counter", 20);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Would you like to share some feedback?", clickAndReadNext(DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void thresholdsGrowByAboutOnePointSixEightEachTime() {
        // Only a Context is needed, so the activity is created but not set up.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        PreferenceStore prefs = PreferenceStore.from(activity);
        RateAppPrompter prompter = new RateAppPrompter(activity);

        prefs.putInt("app_usage_counter", 13);
        assertFalse(prompter.shouldAskForRating());
        prefs.putInt("app_usage_counter", 14);
        assertTrue(prompter.shouldAskForRating());
        // Answering true at 14 stores 21 as the next threshold.
        assertEquals(21, prefs.getInt("next_rate_app_usage_count"));

        prompter.incrementAskCounter();
        prefs.putInt("app_usage_counter", 20);
        // 20 is one short of the stored 21, so there is no prompt.
        assertFalse(prompter.shouldAskForRating());
        prefs.putInt("app_usage_counter", 21);
        assertTrue(prompter.shouldAskForRating());
        // Asking at 21 moves the next threshold to 33.
        assertEquals(33, prefs.getInt("next_rate_app_usage_count"));

        prefs.putInt("app_usage_counter", 400);
        // A counter far past the threshold still prompts, and the stored threshold becomes 500.
        assertTrue(prompter.shouldAskForRating());
        assertEquals(500, prefs.getInt("next_rate_app_usage_count"));

        // A rating is consumed: no prompt, the threshold moves further out.
        prompter.incrementAskCounter();
        prefs.putBoolean("rated", true);
        prefs.putInt("app_usage_counter", 100);
        assertFalse(prompter.shouldAskForRating());
        // isRated reads false after the check, so shouldAskForRating clears the flag it consumed.
        assertFalse(prompter.isRated());
        assertEquals(323, prefs.getInt("next_rate_app_usage_count"));

        // The old counter of a user asked often is reset to 21 uses, threshold 34, two asks.
        prompter.incrementAskCounter();
        prefs.putInt("app_usage", 30);
        // The check migrates the old key and deletes it. The migrated count of 21 is below the new
        // threshold of 34, so this check does not prompt.
        assertFalse(prompter.shouldAskForRating());
        assertFalse(prefs.contains("app_usage"));
        assertEquals(21, prefs.getInt("app_usage_counter"));
        assertEquals(34, prefs.getInt("next_rate_app_usage_count"));
        assertEquals(2, prefs.getInt("ask_user_to_rate_counter"));
    }
}

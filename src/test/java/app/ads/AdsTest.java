/*
 * Checks under Robolectric, where no ad gets filled, that the grids picker hides its small native
 * ad and leaves the banner empty. It also checks that leaving a WordStar game still shows the exit
 * confirmation, with its text and buttons and its ad slot hidden.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alvolix.boggle.R;
import com.alvolix.boggle.activity.grids.BoggleGridsPicker;
import com.alvolix.boggle.activity.wordstar.WordStar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void unfilledAdsAreHiddenAndTheExitDialogStillAsks() {
        BoggleGridsPicker picker = Robolectric.buildActivity(BoggleGridsPicker.class).setup().get();
        // Runs the tasks posted to the main looper, so ad load callbacks have finished before the
        // views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, picker.findViewById(R.id.native_ad_small).getVisibility());
        // The banner view is the first child of banner_frame; no children means no ad view was
        // ever added to it.
        ViewGroup banner = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.banner_frame)).getChildAt(0);
        assertEquals(0, banner.getChildCount());

        // The game starts on a 16-letter grid passed as the "boggle_grid" extra.
        WordStar game = Robolectric.buildActivity(WordStar.class,
                new Intent().putExtra("boggle_grid", "RAYSEMITACEDLOPN")).setup().get();
        game.onBackPressed();
        // ShadowDialog records the most recently shown dialog, which is how the test reaches the
        // exit dialog.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Are you sure you want to exit the game?",
                ((TextView) exit.findViewById(R.id.message)).getText().toString());
        // The dialog's native ad slot is hidden while the question and both buttons stay in place.
        assertEquals(View.GONE, exit.findViewById(R.id.native_ad).getVisibility());
        assertEquals("Yes", exit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", exit.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }
}

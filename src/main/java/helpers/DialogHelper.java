/*
 * Static helpers that keep no state of their own. The dialog builders come back unshown, so a
 * caller adds buttons or a message and then calls show(). The toast and snackbar helpers act on
 * the spot.
 */
package helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

/**
 * Dialogs, toasts and screen measures shared by the screens.
 */
public class DialogHelper {

    /** Shows a short toast. */
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** A dialog builder with the given title; callers add message and buttons. */
    public static MaterialAlertDialogBuilder createDialog(Context context, String title) {
        return new MaterialAlertDialogBuilder(context).setTitle(title);
    }

    /** A dialog builder asking to confirm: the message, the positive button and a "Cancel" that dismisses. */
    public static MaterialAlertDialogBuilder confirmDialogBuilder(Context context, String message, String positive,
                                                                  DialogInterface.OnClickListener listener) {
        return new MaterialAlertDialogBuilder(context)
                .setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
    }

    /** Converts density-independent pixels to pixels. */
    public static int toPixels(Context context, int dp) {
        // applyDimension scales by the display density and Math.round picks the nearest whole
        // pixel: at density 2.625, 10 dp is 26.25 and gives 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Width in pixels as the resources' current display metrics report it.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Manufacturer and model joined by one space; the context argument is not read.
     */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** Keeps the snackbar until it is acted on, with the action in the theme's accent colour. */
    public static void setup(Snackbar snackbar, Activity activity) {
        // LENGTH_INDEFINITE keeps the snackbar up until its action is tapped or it is dismissed.
        snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
        TypedValue accent = new TypedValue();
        // resolveAttribute returns false when the theme has no colorAccent, and the action text
        // then keeps its default colour; with resolveRefs true a reference is followed, so data
        // holds the final colour value.
        if (activity.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)) {
            snackbar.setActionTextColor(accent.data);
        }
    }
}

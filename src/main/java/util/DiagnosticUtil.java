/*
 * Static helpers with no shared state. findButtonAt and isPointInsideButton take points in the
 * GridView's own coordinates, because child bounds are relative to their parent. isAdjacentMove
 * works on cell indexes counted row by row, so a touch can be turned into a tile and then into a
 * checked step from the last cell.
 */
package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.base.Logger;

/**
 * Error reporting, version and file helpers, and the hit tests of the letter grid.
 */
public class DiagnosticUtil {
    private static final String TAG = "Diagnostic";

    /** Logs an error; no crash-reporting service is used. The throwable may be null. */
    public static void logError(String message, Throwable throwable) {
        Logger.error(TAG, message, throwable);
    }

    public static void logMessage(String message) {
        Logger.info(TAG, message);
    }

    public static String arrayToString(String[] args) {
        // Arrays.toString gives "null" for a null array and "[a, b]" otherwise.
        return Arrays.toString(args);
    }

    /** An SQL "in" clause with n parameter marks, e.g. "in (?,?,?)". */
    public static String inClause(int n) {
        StringBuilder sb = new StringBuilder("in (");
        // Only the first mark has no comma; n of 0 gives "in ()".
        for (int i = 0; i < n; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.append(")").toString();
    }

    /** The app's version code and version name. */
    public static Pair<Integer, String> getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new Pair<>(info.versionCode, info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            logError("Package info not found", e);
            // A missing package gives (0, ""), so a caller always gets a pair back.
            return new Pair<>(0, "");
        }
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Writes text to a file in the cache directory (the folder AppProvider serves). */
    public static void writeFile(Context context, String name, String text) throws IOException {
        // try-with-resources closes the stream even when write throws; an existing file with that
        // name is overwritten.
        try (FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), name))) {
            // Encoding as UTF-8 keeps non-ASCII text the same whatever the platform default
            // charset is.
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static String getReportSubdir(String name) {
        // Wraps the name in slashes, so "logs" becomes "/logs/".
        return "/" + name + "/";
    }

    public static String getStorageRoot(Context context) {
        return context.getFilesDir().getPath();
    }

    /** The button under the point (grid coordinates), or null if there is none. */
    public static Button findButtonAt(GridView grid, int x, int y) {
        // pointToPosition gives the adapter position, which counts from the start of the data and
        // not from the first visible child.
        int position = grid.pointToPosition(x, y);
        if (position == AdapterView.INVALID_POSITION) {
            return null;
        }
        // Subtracting the first visible position turns the adapter position into a child index; a
        // child that is not a Button gives null.
        View child = grid.getChildAt(position - grid.getFirstVisiblePosition());
        return child instanceof Button ? (Button) child : null;
    }

    /** True if the point lies inside the button's bounds shrunk by 15% on each side (eases diagonal moves). */
    public static boolean isPointInsideButton(Button button, int x, int y) {
        // Integer division rounds down, so a 100 x 70 button gets insets of 15 and 10.
        int insetX = button.getWidth() * 15 / 100;
        int insetY = button.getHeight() * 15 / 100;
        // Left and top edges are inclusive and right and bottom exclusive, so a point is never
        // inside two neighbouring buttons.
        return x >= button.getLeft() + insetX && x < button.getRight() - insetX
                && y >= button.getTop() + insetY && y < button.getBottom() - insetY;
    }

    /**
     * True if both cell positions of the n x n grid are valid (at least min) and differ, and
     * the cells touch horizontally, vertically or diagonally.
     */
    public static boolean isAdjacentMove(int n, int min, int from, int to) {
        // min is the lowest valid index. With min 0, the -1 that means no cell under the finger is
        // rejected, and so is staying on the same cell.
        if (from < min || to < min || from >= n * n || to >= n * n || from == to) {
            return false;
        }
        // Row is index / n and column is index % n. With n 4, cells 3 (row 0, column 3) and 4 (row
        // 1, column 0) are one row but three columns apart, so a wrap onto the next row fails,
        // while 0 and 5 differ by one in both and count as diagonal.
        return Math.abs(from / n - to / n) <= 1 && Math.abs(from % n - to % n) <= 1;
    }
}

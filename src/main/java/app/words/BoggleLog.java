/*
 * Writes messages to the Android log under the single tag "BoggleWords", prefixed with the
 * caller's tag. Debug and info output depend on LogLevel ordinals; errors, warnings and exceptions
 * are written on each call.
 */
package app.words;

import android.util.Log;

import app.util.LogLevel;

public class BoggleLog {
    public static void logDebug(String tag, String msg) {
        if (isDebugEnabled()) {
            Log.d("BoggleWords", tag + " " + msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (isInfoEnabled()) {
            Log.i("BoggleWords", tag + " " + msg);
        }
    }

    public static void logError(String tag, String msg) {
        Log.e("BoggleWords", tag + " " + msg);
    }

    public static void logWarning(String tag, String msg) {
        Log.w("BoggleWords", tag + " " + msg);
    }

    public static void logException(String tag, String msg, Throwable t) {
        Log.e("BoggleWords", tag + " " + msg, t);
    }

    private static boolean isDebugEnabled() {
        // True while DEBUG's ordinal is at most 1, so reordering LogLevel changes whether debug
        // messages appear.
        boolean debugEnabled = (1 >= LogLevel.DEBUG.ordinal());
        return debugEnabled;
    }

    private static boolean isInfoEnabled() {
        boolean infoEnabled = (1 >= LogLevel.INFO.ordinal());
        return infoEnabled;
    }
}

/*
 * Static front for android.util.Log that adds an optional prefix to every tag and filters debug
 * and info output by a configurable level, while warn and error always log.
 */
package app.base;

import android.util.Log;

import app.util.LogLevel;

public class Logger {
    private static String tagPrefix = "";
    private static int logLevel = LogLevel.INFO.ordinal();

    /**
     * The level is a LogLevel ordinal and is not range-checked; it enables each level whose
     * ordinal is at or below it.
     */
    public static void setConfig(String prefix, int level) {
        tagPrefix = prefix;
        logLevel = level;
    }

    private static String prefixedTag(String tag) {
        // Example: prefix "app" and tag "Net" give "app-Net"; an empty prefix leaves the tag
        // unchanged.
        return tagPrefix.isEmpty() ? tag : tagPrefix + "-" + tag;
    }

    private static boolean isDebugEnabled() {
        return logLevel >= LogLevel.DEBUG.ordinal();
    }
    private static boolean isInfoEnabled() {
        return logLevel >= LogLevel.INFO.ordinal();
    }

    public static void debug(String tag, String message) {
        if (isDebugEnabled())
            Log.d(prefixedTag(tag), message);
    }

    public static void info(String tag, String message) {
        if (isInfoEnabled())
            Log.i(prefixedTag(tag), message);
    }

    public static void warn(String tag, String message) {
        Log.w(prefixedTag(tag), message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(prefixedTag(tag), message, throwable);
    }
}

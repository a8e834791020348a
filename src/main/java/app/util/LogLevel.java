/*
 * INFO has ordinal 0 and DEBUG 1, so DEBUG is the more verbose.
 */
package app.util;

/**
 * Log levels; a higher ordinal is more verbose (Logger and BoggleLog compare ordinals).
 */
public enum LogLevel {
    INFO,
    DEBUG
}

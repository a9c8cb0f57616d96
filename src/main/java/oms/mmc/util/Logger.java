package oms.mmc.util;

import android.util.Log;

/**
 * The app's log. Debug output is on until {@link #setRelease(boolean)} says the app runs as a
 * release build (one signed with the app's own key).
 */
public final class Logger {

    private static final String TAG = "MMC";

    /** True in debug builds: logging is on and debug-only paths run. */
    public static boolean debug = true;

    private Logger() {
    }

    public static void setRelease(boolean isRelease) {
        debug = !isRelease;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void print(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String msg) {
        if (debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        if (debug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void error(String msg, Exception e) {
        if (debug) {
            Log.e(TAG, String.valueOf(msg), e);
        }
    }

    public static void logException(String msg, Exception e) {
        error(msg, e);
    }
}

/*
 * Chains a logging handler in front of the default uncaught-exception handler. install wraps
 * whatever handler is current, and each crash is logged and then passed along.
 */
package basehelper;

import android.app.Application;
import android.util.Log;

/**
 * Crash reporting: logs every uncaught exception with the thread it came from, then hands it on to
 * the handler that was there before, so the process still ends as it would have.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashReporter";

    private final Thread.UncaughtExceptionHandler previous;

    private CrashReporter(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static void install(Application application) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Already installed: wrapping again would chain this handler to itself and log each crash
        // twice.
        if (current instanceof CrashReporter) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(current));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "crash in thread " + thread.getName(), throwable);
        // With no earlier handler, logging is all that happens.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}

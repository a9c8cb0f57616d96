package oms.mmc.util;

/**
 * The app's log switch. A release build (one signed with the app's own key) is set to release.
 */
public final class Logger {

    private static boolean release;

    private Logger() {
    }

    public static void setRelease(boolean isRelease) {
        release = isRelease;
    }
}

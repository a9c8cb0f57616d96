package oms.mmc.util;

import java.util.Locale;

public final class TimeUtils {

    private TimeUtils() {
    }

    /** "mm:ss". */
    public static String formatSeconds(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

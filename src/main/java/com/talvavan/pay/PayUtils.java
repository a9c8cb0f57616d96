/*
 * Formats a millisecond time as a 14-digit stamp in the device's time zone, using a new formatter
 * on each call.
 */
package com.talvavan.pay;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class PayUtils {

    private PayUtils() {
    }

    /** yyyyMMddHHmmss */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(millis);
    }
}

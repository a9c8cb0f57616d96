/*
 * Reads and writes longs in a private preferences file named after the package. A missing key
 * reads as 0, and putLong writes asynchronously with apply.
 */
package util;

import android.content.Context;

/** Values kept in the app's default preferences. */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    public static long getLong(Context context, String key) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}

/*
 * Reads the region from the app's current resource configuration, with no caching, so a language
 * change shows on the next call.
 */
package a9;

import android.content.Context;

/** The user's region: the country of the language the device is set to ("CN", "US", ...). */
public final class RegionUtils {

    private RegionUtils() {
    }

    public static String getCountryCode(Context context) {
        // get(0) is the first locale in the user's preference list; the country is empty when that
        // locale names none.
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }
}

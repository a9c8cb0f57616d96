/*
 * Initialises the SDK once, from whichever activity calls init first, and passes it the
 * Application rather than the Activity.
 */
package oms.mmc.util;

import android.app.Activity;

public final class ActivityHelper {

    private ActivityHelper() {
    }

    /** Makes sure the SDK knows its application before a screen uses it. */
    public static void init(Activity activity) {
        if (!SdkInitializer.isInitialized()) {
            SdkInitializer.init(activity.getApplication());
        }
    }
}

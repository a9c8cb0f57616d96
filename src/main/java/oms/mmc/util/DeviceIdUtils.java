/*
 * Falls back to AppIdManager's stored visitor id only when ANDROID_ID is null; an empty ANDROID_ID
 * is returned as it is.
 */
package oms.mmc.util;

import android.content.Context;
import android.provider.Settings;

/** The device's id: its ANDROID_ID, else this install's visitor id. */
public final class DeviceIdUtils {

    private DeviceIdUtils() {
    }

    public static String getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : AppIdManager.getInstance().getVisitorId(context);
    }
}

/*
 * Unlike DeviceIdUtils, there is no fallback here. A null ANDROID_ID becomes "", and getDeviceInfo
 * then ends in ", ". Build values are read again on each call.
 */
package oms.mmc.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** The device's id and description, as told to servers and pages. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** "brand model, Android release, device id". */
    public static String getDeviceInfo(Context context) {
        return Build.BRAND + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + ", " + getDeviceId(context);
    }
}

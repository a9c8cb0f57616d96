/*
 * Each region gets its own key, e.g. country "CN" writes login_time_CN; apply saves
 * asynchronously.
 */
package loginkit;

import android.app.Activity;

import y8.LoginHelper;

/** Remembers when the login screen was last used in a region. */
public final class LoginTimeRecorder {

    private LoginTimeRecorder() {
    }

    public static void recordLoginTime(Activity activity, String country, long time) {
        LoginHelper.prefs(activity).edit().putLong("login_time_" + country, time).apply();
    }
}

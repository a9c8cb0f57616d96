/*
 * Stand-in for Huawei HMS App Update (com.huawei.hms:appservice), not served here: with no HMS Core
 * on the device, an update check reports the store unavailable.
 */
package com.huawei.hms.jos;

import android.app.Activity;

import com.huawei.hms.jos.appupdate.AppUpdateClient;

public final class JosApps {

    private JosApps() {
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        // This always reports unavailable, even where HMS Core is installed.
        return (context, callback) -> callback.onUpdateStoreError(AppUpdateClient.HMS_UNAVAILABLE);
    }
}

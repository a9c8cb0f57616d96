/* Stand-in for Huawei HMS App Update (com.huawei.hms:appservice): the update client (see JosApps). */
package com.huawei.hms.jos.appupdate;

import android.content.Context;

public interface AppUpdateClient {

    int HMS_UNAVAILABLE = 1;

    void checkAppUpdate(Context context, CheckUpdateCallBack callback);
}

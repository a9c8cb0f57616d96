/* Stand-in for Huawei HMS App Update (com.huawei.hms:appservice): the answer of an update check. */
package com.huawei.hms.jos.appupdate;

import android.content.Intent;

public interface CheckUpdateCallBack {

    void onUpdateInfo(Intent intent);

    void onUpdateStoreError(int code);
}

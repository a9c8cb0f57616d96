/*
 * Receives the HMS update check's results. Both callbacks shown here only log what arrived: the
 * update intent, or the store's error code.
 */
package bridge

import android.app.Activity
import android.content.Intent
import com.huawei.hms.jos.appupdate.CheckUpdateCallBack
import oms.mmc.util.Logger

/** The HMS update check's answer: an update found is offered by the store's own dialog. */
class AppUpdateCallback(private val activity: Activity) : CheckUpdateCallBack {

    override fun onUpdateInfo(intent: Intent?) {
        Logger.log("AppUpdateCallback", "update info: $intent")
    }

    override fun onUpdateStoreError(code: Int) {
        Logger.log("AppUpdateCallback", "update check failed: $code")
    }
}

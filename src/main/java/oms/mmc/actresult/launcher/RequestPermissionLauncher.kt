/*
 * Requests one runtime permission through the RequestPermission contract.
 */
package oms.mmc.actresult.launcher

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import launcher.BaseLauncher

/**
 * 申请一个权限，获得后才执行 granted
 */
class RequestPermissionLauncher(caller: ActivityResultCaller) :
    BaseLauncher<String, Boolean>(caller, ActivityResultContracts.RequestPermission()) {

    /**
     * granted runs only when the result is true; a denial does nothing.
     */
    fun requestPermission(permission: String, granted: () -> Unit) =
        launch(permission) { if (it) granted() }
}

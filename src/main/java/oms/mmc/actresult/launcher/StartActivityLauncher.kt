/*
 * Starts an activity for a result and hands the result code and the data intent to a two-argument
 * callback, instead of an ActivityResult.
 */
package oms.mmc.actresult.launcher

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import launcher.BaseLauncher

/**
 * 启动页面并把结果码和数据交给回调
 */
class StartActivityLauncher(caller: ActivityResultCaller) :
    BaseLauncher<Intent, ActivityResult>(caller, ActivityResultContracts.StartActivityForResult()) {

    /**
     * This overload takes a Kotlin function and unpacks the ActivityResult before calling it.
     */
    fun launch(intent: Intent, onActivityResult: (Int, Intent?) -> Unit) =
        launch(intent, ActivityResultCallback { onActivityResult(it.resultCode, it.data) })
}

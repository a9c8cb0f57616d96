/*
 * Wraps the TakePicture contract so that the caller gets back the Uri it passed in. The callback
 * runs only when the contract returns true, so a false result calls nothing.
 */
package oms.mmc.actresult.launcher

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import launcher.BaseLauncher

/**
 * 拍一张照片到 uri，拍好后把 uri 交给回调；取消时不回调
 */
class TakePictureLauncher(caller: ActivityResultCaller) :
    BaseLauncher<Uri, Boolean>(caller, ActivityResultContracts.TakePicture()) {

    fun launch(uri: Uri, callback: ActivityResultCallback<Uri>) =
        launch(uri, ActivityResultCallback<Boolean> { if (it) callback.onActivityResult(uri) })
}

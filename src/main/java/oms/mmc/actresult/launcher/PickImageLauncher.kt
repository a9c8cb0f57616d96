/*
 * Opens the system content picker filtered to images and passes the chosen Uri to the callback, or
 * null when nothing is picked.
 */
package oms.mmc.actresult.launcher

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import launcher.BaseLauncher

/**
 * 从系统选择一张图片；系统选择器不需要存储权限，所以说明文字不用弹出
 */
class PickImageLauncher(caller: ActivityResultCaller) :
    BaseLauncher<String, Uri?>(caller, ActivityResultContracts.GetContent()) {

    /**
     * The Kotlin callback is wrapped as an ActivityResultCallback for the base launch.
     */
    fun pickImage(permissionHint: String, callback: (Uri?) -> Unit) =
        launch("image/*", ActivityResultCallback(callback))
}

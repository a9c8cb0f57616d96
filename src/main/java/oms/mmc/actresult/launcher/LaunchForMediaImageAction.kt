/*
 * Wraps a TakePictureLauncher launch with a fixed uri and callback as a no-argument function that
 * starts it when invoked.
 */
package oms.mmc.actresult.launcher

import android.net.Uri

import androidx.activity.result.ActivityResultCallback

internal class LaunchForMediaImageAction(
    private val mOwner: TakePictureLauncher,
    private val uri: Uri,
    private val callback: ActivityResultCallback<Uri>
) : () -> Unit {
    override fun invoke() {
        mOwner.launch(uri, callback)
    }
}

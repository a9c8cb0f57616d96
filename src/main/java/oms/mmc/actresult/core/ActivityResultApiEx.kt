/*
 * Starts an Intent for a result through a launcher found in LauncherRegistry under the activity's
 * "activityResultApi" extra, then splits each ActivityResult into a result code and data for the
 * caller.
 */
package oms.mmc.actresult.core

import android.content.Intent
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentActivity
import launcher.BaseLauncher

internal fun FragmentActivity.findLauncher(): BaseLauncher<Intent, ActivityResult>? {
    // A missing or empty extra yields null, so launchForResult launches nothing and the callback
    // never fires.
    return intent.getStringExtra("activityResultApi").takeIf {
        TextUtils.isEmpty(it).not()
    }?.let {
        LauncherRegistry.launchers()[it] as BaseLauncher<Intent, ActivityResult>?
    }
}

fun FragmentActivity.launchForResult(intent: Intent, onActivityResult: (Int, Intent?) -> Unit) {
    findLauncher()?.launch(intent, ActivityResultCallback {
        onActivityResult(it.resultCode, it.data)
    })
}

/*
 * Registers a one-shot GetContent launcher on the activity's result registry and launches it for
 * images. When the result returns, the launcher unregisters itself and FileUtils.getFile turns the
 * chosen URI into a file, whose path reaches the callback as a one-item list.
 */
package util

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import fileutils.FileUtils

/** Picks an image from the gallery; the picked image is copied into the cache as a file. */
object ImagePicker {
    interface ImagePickCallback {
        fun onPicked(files: List<String>)
    }

    fun pick(activity: Activity, callback: ImagePickCallback) {
        // Throws ClassCastException for an activity that is not a ComponentActivity.
        activity as ComponentActivity
        var launcher: ActivityResultLauncher<String>? = null
        // Registering on the registry directly does not tie the launcher to the activity's
        // lifecycle, so the callback unregisters it by hand.
        launcher = activity.activityResultRegistry.register("image_picker", ActivityResultContracts.GetContent()) { uri ->
            launcher?.unregister()
            // A cancelled pick gives a null uri, and then the callback is not called. The same
            // happens when FileUtils.getFile returns null.
            uri ?: return@register
            FileUtils.getFile(uri, activity)?.let { callback.onPicked(listOf(it.absolutePath)) }
        }
        launcher.launch("image/*")
    }
}

/*
 * Draws a view into a new ARGB bitmap and inserts it into the shared image store through
 * MediaStore, on the calling thread, then reports through the callback whether the insert returned
 * a URI.
 */
package snapshot

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.MediaStore
import android.view.View

/** Saves what a view shows as a picture in the gallery. */
object ViewSnapshotSaver {

    fun saveViewImage(activity: Activity, view: View, callback: (Boolean) -> Unit) {
        // Sizes below one pixel, as for a view not laid out yet, are raised to 1, because
        // createBitmap rejects a zero width or height.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val uri = MediaStore.Images.Media.insertImage(activity.contentResolver, bitmap, "snapshot_" + System.currentTimeMillis(), null)
        callback(uri != null)
    }
}

/*
 * getFile copies the Uri's bytes into the cache folder and names the copy after getPath.
 */
package fileutils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/** Files behind picked Uris (file:// or content://). */
object FileUtils {

    /** A copy of the Uri's bytes in the cache folder, or null when it cannot be read. */
    fun getFile(uri: Uri, context: Context): File? {
        val input = runCatching { context.contentResolver.openInputStream(uri) }.getOrNull() ?: return null
        // The nanoTime prefix keeps names apart. "/sdcard/a.jpg" adds "a.jpg", and an unknown name
        // leaves the file name ending in an underscore.
        val file = File(context.cacheDir, "pick_" + System.nanoTime() + "_" + (getPath(context, uri)?.substringAfterLast('/') ?: ""))
        // Only the open is guarded. An error while copying is thrown to the caller, and the partly
        // written file is kept.
        input.use { i -> file.outputStream().use { i.copyTo(it) } }
        return file
    }

    /** The file path of a file:// Uri; for a content:// Uri its display name; null when unknown. */
    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == "file") return uri.path
        // A null cursor or an empty result gives null. A display name is returned whole, without
        // any directory part.
        return context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }
    }
}

/*
 * Reads one entry out of a zip archive in the assets by scanning entries in order.
 */
package assets

import android.content.Context
import java.io.InputStream
import java.util.zip.ZipInputStream

/** Entries of zip archives shipped in the app's assets. */
object AssetFileUtil {

    /** The entry of that name in the archive, positioned at its start; null when the archive has none. */
    fun openInputStream(context: Context, archive: String, entry: String): InputStream? {
        val zip = ZipInputStream(context.assets.open(archive))
        while (true) {
            val next = zip.nextEntry ?: break
            // Returns the zip stream itself, now reading only this entry; the caller must close
            // it, which also closes the asset.
            if (next.name == entry) return zip
        }
        // Reached only when no entry matched.
        zip.close()
        return null
    }
}

/*
 * Fetches a resource's url into the cache folder and hands the file to a callback, reusing a file
 * already there. The download is a blocking OkHttp call on the caller's thread, so the callback
 * also runs on that thread. FileFilterCls decides whether a url may be fetched and holds the
 * running call while it downloads.
 */
package resourcecache

import com.velviria.sdk.resourceget.bean.ResourceBean
import filedownload.FileFilterCls
import oms.mmc.fast.base.startup.ContextInitializer
import oms.mmc.util.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * One OkHttpClient is shared by every download.
 */
object FileResourceDownloader {

    private val client = OkHttpClient()

    /** Downloads the resource into the cache folder, once a run (see FileFilterCls); hands on the file, or null. */
    @JvmStatic
    fun fileDownloadWithCache(tag: String, resourceBean: ResourceBean, callback: (File?) -> Unit) {
        val url = resourceBean.resourceUrl ?: return callback(null)
        // The cache name is the url's hash code in hex, e.g. a hash of -1 gives "ffffffff".
        val file = File(ContextInitializer.application.cacheDir, "resource_cache/" + Integer.toHexString(url.hashCode()))
        if (file.exists()) return callback(file)
        // When FileFilterCls refuses the url, nothing is downloaded and the callback gets null.
        if (!FileFilterCls.get().addJob(url)) return callback(null)
        Logger.log(tag, "download $url")
        callback(if (download(url, file)) file else null)
    }

    /** Downloads url into file; true when it came whole. */
    @JvmStatic
    fun download(url: String, file: File): Boolean {
        val call = client.newCall(Request.Builder().url(url).build())
        FileFilterCls.get().currentJob = call
        return try {
            call.execute().use { response ->
                if (!response.isSuccessful) return false
                file.parentFile?.mkdirs()
                // Written to a .part file and renamed after, so the exists check above never takes
                // a half-written file as done; the rename's result is what download returns.
                val part = File(file.path + ".part")
                part.outputStream().use { response.body!!.byteStream().copyTo(it) }
                part.renameTo(file)
            }
        } catch (e: Exception) {
            Logger.log("FileResourceDownloader", "$url: $e")
            false
        } finally {
            // Cleared after success, failure or exception alike.
            FileFilterCls.get().currentJob = null
        }
    }
}

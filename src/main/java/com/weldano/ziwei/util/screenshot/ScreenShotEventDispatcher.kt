/*
 * Detects screenshots from media content changes and hands their file paths to one registered
 * listener. handleMediaContentChange runs on an IO coroutine. It caches the screen size once and
 * reads the newest image record through queryMedia. It then checks, in order, that the path has a
 * screenshot keyword, that the capture time is recent and not before listening began, and that the
 * image fits the screen in either orientation. Only when every check passes does handleScreenShot
 * deliver the path to the listener on the main dispatcher.
 */
package com.weldano.ziwei.util.screenshot

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.WindowManager
import java.util.LinkedHashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ScreenShotEventDispatcher {

    /**
     * Used below Q, where width and height are not requested, so their column indices come back -1
     * and the size is read from the file instead.
     */
    private val MEDIA_COLUMNS_SHORT = arrayOf(
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.DATE_ADDED
    )

    private val MEDIA_COLUMNS_FULL = arrayOf(
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.DATE_ADDED,
        MediaStore.Images.Media.WIDTH,
        MediaStore.Images.Media.HEIGHT
    )

    /**
     * Matched as substrings of the lowercased path, so a path containing "Screen_Shot" matches
     * "screen_shot".
     */
    private val SCREENSHOT_KEYWORDS = arrayOf(
        "screenshot", "screen_shot", "screen-shot", "screen shot",
        "screencapture", "screen_capture", "screen-capture", "screen capture",
        "screencap", "screen_cap", "screen-cap", "screen cap"
    )

    /**
     * Filled on the first handled change and reused afterwards; while it is null, fitsScreenSize
     * rejects every image.
     */
    private var cachedScreenSize: Point? = null

    /**
     * Holds a single listener; registering replaces any earlier one.
     */
    private var listener: ScreenShotListener? = null

    /**
     * 清空监听
     */
    fun clearListener() {
        listener = null
    }

    /**
     * 设置监听
     */
    fun registerListener(screenShotListener: ScreenShotListener?) {
        listener = screenShotListener
    }

    /**
     * 查询最新的媒体记录，安卓10及以上通过 Bundle 传递排序和数量限制
     */
    @SuppressLint("InlineApi")
    fun queryMedia(uri: Uri, mContext: Context, limit: Int = 1): Cursor? {
        // From Q on, sort and limit go in a query-args Bundle. Below Q they are appended to the
        // sort string, so limit 1 gives "date_modified desc limit 1".
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val selection = Bundle().apply {
                putStringArray(
                    ContentResolver.QUERY_ARG_SORT_COLUMNS,
                    arrayOf(MediaStore.Images.Media.DATE_MODIFIED)
                )
                putInt(
                    ContentResolver.QUERY_ARG_SORT_DIRECTION,
                    ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
                )
                putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
            }
            mContext.contentResolver.query(uri, MEDIA_COLUMNS_FULL, selection, null)

        } else {
            mContext.contentResolver.query(
                uri, MEDIA_COLUMNS_SHORT, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc limit $limit"
            )
        }
    }


    /**
     * 读取图片尺寸
     */
    private fun readImageSize(path: String): Point {
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(path, options)
        return Point(options.outWidth, options.outHeight)
    }

    /**
     * 获取屏幕分辨率，用于过滤尺寸大于屏幕的图片。
     */
    @Suppress("DEPRECATION")
    private fun findScreenSize(context: Context): Point? {
        var size: Point? = null
        try {
            size = Point()
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // getRealSize includes system bar areas, so the full panel resolution is stored.
            wm.defaultDisplay.getRealSize(size)
        } catch (_: Exception) {
        }
        return size
    }

    /**
     * Access-ordered LinkedHashMap: reads refresh an entry, and inserting a 31st entry evicts the
     * least recently accessed one.
     */
    class ScreenShotTrackerLRUMap :
        LinkedHashMap<String, Long>(MAX_CAPACITY, LOAD_FACTOR, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Long>?): Boolean {
            return size > MAX_CAPACITY
        }

        companion object {
            private const val MAX_CAPACITY = 30
            private const val LOAD_FACTOR = 0.75f
        }
    }

    /**
     * 内容变化后，依次处理：
     * 1. 获取最新一条媒体记录
     * 2. 是否是截图
     * 3. 时间是否满足
     * 4. 尺寸是否满足过滤标准（小于等于屏幕分辨率）
     * 5. 通知监听
     */
    fun handleMediaContentChange(contentUri: Uri, context: Context?, startListenTime: Long?) {
        // Each call launches its own scope, and nothing here cancels it.
        CoroutineScope(Dispatchers.IO).launch {
            val context = context ?: return@launch

            if (cachedScreenSize == null) {
                cachedScreenSize = findScreenSize(context)
            }

            // Query failures become null and end quietly, as an empty result does.
            val cursor: Cursor? = try {
                queryMedia(contentUri, context)
            } catch (_: Exception) {
                null
            }

            // moveToFirst returns false on an empty result, which ends processing just as a null
            // cursor does.
            if (cursor == null || !cursor.moveToFirst()) {
                cursor?.close()
                return@launch
            }

            val dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            val dateAddedIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)
            val widthIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH)
            val heightIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT)

            val data = cursor.readDataPath(dataIndex)

            // The keyword test runs first, so other images never reach the date or size checks.
            if (data.hasScreenshotKeyword() &&
                cursor.readDateAddedMillis(dateAddedIndex).isRecentCaptureTime(startListenTime)
            ) {
                val (width, height) = cursor.readWidthAndHeight(
                    data, widthIndex, heightIndex
                )
                if (width.fitsScreenSize(height)) {
                    handleScreenShot(data)
                }
            }
            if (!cursor.isClosed) {
                cursor.close()
            }

        }
    }

    /**
     * DATE_ADDED is stored in seconds, so a value of 5 becomes 5000 ms.
     */
    private fun Cursor.readDateAddedMillis(dateAddedIndex: Int): Long =
        getLong(dateAddedIndex) * 1000

    /**
     * A null path becomes "", which hasScreenshotKeyword rejects.
     */
    private fun Cursor.readDataPath(dataIndex: Int) = getString(dataIndex) ?: ""

    private fun Cursor.readWidthAndHeight(
        data: String, widthIndex: Int, heightIndex: Int
    ): Pair<Int, Int> {
        // Columns exist only with the full projection; otherwise the file's bounds are decoded
        // from disk.
        return if (widthIndex >= 0 && heightIndex >= 0) {
            getInt(widthIndex) to getInt(heightIndex)
        } else {
            readImageSize(data).let { it.x to it.y }
        }
    }

    fun handleScreenShot(filePath: String?) {
        // The listener is read when the main-thread block runs, so clearing it before then drops
        // the event.
        CoroutineScope(Dispatchers.Main).launch {
            listener?.onScreenShot(filePath)
        }
    }


    /**
     * Start times are compared in whole seconds to match DATE_ADDED precision, so a 12 000 ms
     * capture passes a 12 500 ms start. The capture must also be at most 10 s old, and a null on
     * either side fails.
     */
    private fun Long?.isRecentCaptureTime(
        startListenTime: Long?
    ): Boolean {
        return if (this == null || startListenTime == null) {
            false
        } else {
            (this / 1000 >= startListenTime / 1000)
                    && (System.currentTimeMillis() - this <= 10_000L)
        }
    }


    private fun String?.hasScreenshotKeyword() = if (isNullOrEmpty()) {
        false
    } else {
        lowercase(Locale.getDefault()).let {
            SCREENSHOT_KEYWORDS.any { k -> it.contains(k) }
        }
    }


    private fun Int?.fitsScreenSize(
        height: Int?,
    ): Boolean {
        val screenSize = cachedScreenSize ?: return false
        if (this == null || height == null) {
            return false
        }
        // Since && binds tighter than ||, either orientation passes. On a 1080×2400 screen, a
        // 2400×1080 image passes through the second clause.
        return this <= screenSize.x && height <= screenSize.y || (height <= screenSize.x
                && this <= screenSize.y)
    }

}

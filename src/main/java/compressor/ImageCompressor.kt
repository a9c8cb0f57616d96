package compressor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/** Shrinks a picture for upload: at most [MAX_SIDE] px on its longer side, saved as JPEG in the cache folder. */
class ImageCompressor private constructor(private val context: Context, private val source: File) {

    private var result: File? = null

    fun compress(): ImageCompressor {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.path, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2
        val decoded = BitmapFactory.decodeFile(source.path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return this
        val longest = maxOf(decoded.width, decoded.height)
        val bitmap = if (longest <= MAX_SIDE) decoded else Bitmap.createScaledBitmap(decoded, (decoded.width.toLong() * MAX_SIDE / longest).toInt().coerceAtLeast(1), (decoded.height.toLong() * MAX_SIDE / longest).toInt().coerceAtLeast(1), true)
        val file = File(context.cacheDir, "compressed_" + System.nanoTime() + ".jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        result = file
        return this
    }

    /** The compressed file, or null when the source was no readable picture. */
    fun toFile(): File? = result

    companion object {
        private const val MAX_SIDE = 1280
        private const val QUALITY = 80

        fun from(context: Context, file: File) = ImageCompressor(context, file)
    }
}

/*
 * Writes each event as one info log line under the tag TrackUtils, joining a label with a bar,
 * e.g. "open|home". JvmOverloads lets Java callers omit the label.
 */
package track

import android.util.Log

/**
 * Analytics events (event name, optional label); no analytics SDK is linked, so they go to the log.
 */
object TrackUtils {
    @JvmStatic
    @JvmOverloads
    fun onEvent(event: String, label: String? = null) {
        Log.i("TrackUtils", if (label == null) event else "$event|$label")
    }
}

/*
 * Each callback carries the voice's Uri, which may be null.
 */
package listener

import android.net.Uri

/** What the player reports about a voice message. */
interface PlayListener {
    fun onPlayStart(uri: Uri?)
    fun onPlayComplete(uri: Uri?)
    fun onPlayError(uri: Uri?)
}

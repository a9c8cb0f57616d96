/*
 * Only onFinish hands over a result, the recorded audio's Uri with its length; the other calls
 * report progress or state.
 */
package listener

import android.net.Uri

/** What the recorder reports while a voice message is recorded. */
interface RecordListener {
    fun onStart()
    fun onVolumeChanged(time: Int)
    fun onFinishHint()
    fun onDismiss()
    fun onStopped()
    fun onTooShort()
    fun onTimeChanged(timeMills: Int)
    fun onPrepared()
    fun onFinish(audioPath: Uri, timeMills: Int)
}

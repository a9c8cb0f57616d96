/*
 * playVoice answers through callBack with a String; stopVoice takes no arguments.
 */
package listener

/** What the message list asks of the bottom input: voice playback. */
interface BottomActionListener {
    fun playVoice(voice: String, callBack: (String) -> Unit)

    fun stopVoice()
}

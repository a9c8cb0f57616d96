package listener

/** What the message list asks of the bottom input: voice playback. */
interface BottomActionListener {
    fun playVoice(url: String, onComplete: (Boolean) -> Unit)

    fun stopVoice()
}

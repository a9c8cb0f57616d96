/*
 * A process-wide holder that returns 0 until save is first called, then the last height saved.
 */
package chat

/** The last keyboard height seen, for sizing the panels that take the keyboard's place. */
object PanelHeightCache {
    private var keyboardHeight = 0

    fun save(height: Int) {
        keyboardHeight = height
    }

    fun getKeyboardHeight() = keyboardHeight
}

/*
 * Lets a panel report its height and go back to its starting state.
 */
package q2

/** A panel that takes the keyboard's place under the input. */
interface ExpandablePanel {
    fun getPanelHeight(): Int

    fun reset()
}

package androidx.compose.ui.modifier

import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier

/**
 * Notified with a read scope whenever readable modifier locals change.
 */
@Stable
interface ModifierLocalConsumer : Modifier.Element {
    /**
     * Called when the modifier locals readable through [scope] are updated.
     *
     * @param scope The scope being read.
     */
    fun onModifierLocalsUpdated(scope: ModifierLocalReadScope)
}

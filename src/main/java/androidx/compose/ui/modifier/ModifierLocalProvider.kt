package androidx.compose.ui.modifier

import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier

/**
 * Supplies value under key for modifier locals reading that key.
 */
@Stable
interface ModifierLocalProvider<T> : Modifier.Element {
    /**
     * The key used to provide the value.
     */
    val key: ProvidableModifierLocal<T>

    /**
     * The value being provided.
     */
    val value: T
}

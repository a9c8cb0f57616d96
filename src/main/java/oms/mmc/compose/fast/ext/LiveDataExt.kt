/*
 * Bridges LiveData into Compose state. The value is copied into a remembered state, and an
 * observer tied to the current lifecycle owner updates that state until the composable leaves or
 * the owner changes.
 */
package oms.mmc.compose.fast.ext

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** The LiveData's value, observed while the composition lasts: [initial] until it holds one. */
@Composable
fun <T> LiveData<T>.observeValueOr(initial: T): T? {
    val owner = LocalLifecycleOwner.current
    // The state is reset when the LiveData instance changes. A LiveData that already holds a
    // value, even null, wins over initial.
    val state = remember(this) { mutableStateOf(if (isInitialized) value else initial) }
    // Keyed on both the LiveData and the owner, so a new owner removes the old observer and adds a
    // new one.
    DisposableEffect(this, owner) {
        val observer = Observer<T> { state.value = it }
        observe(owner, observer)
        onDispose { removeObserver(observer) }
    }
    return state.value
}

/** The LiveData's value, observed while the composition lasts. */
@Composable
fun <T> LiveData<T>.observeValue(): T? = observeValueOr(null as T)

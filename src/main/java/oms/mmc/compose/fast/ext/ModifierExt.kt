/*
 * Compose helpers: a click modifier without any indication, and a text size in sp.
 */
package oms.mmc.compose.fast.ext

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** A click with no ripple or press effect. */
fun Modifier.clickable(onClick: () -> Unit): Modifier = composed {
    // composed gives each use site its own remembered interaction source.
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = onClick
    )
}

/** A text size in sp. */
fun textSize(size: Float): TextUnit = size.sp

/*
 * Supplies a Compose Indication that draws no press or focus feedback. Every
 * rememberUpdatedInstance call returns the same shared instance, whose drawing step renders only
 * the component's own content.
 */
package com.valretec.tools.oldhuangli.util

import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationInstance
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

@Suppress("HashCodeUsage")
object NoIndication : Indication {
    object NoIndicationInstance : IndicationInstance {
        override fun ContentDrawScope.drawIndication() {
            // The content must still be drawn here, or the component using this indication would
            // appear blank.
            drawContent()
        }
    }

    @Composable
    override fun rememberUpdatedInstance(interactionSource: InteractionSource): IndicationInstance = NoIndicationInstance
}

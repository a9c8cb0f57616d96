package com.weldano.ziwei.function

import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationInstance
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/** Indication that draws only the content, with no press or hover effect. */
object NoIndication : Indication {
    /**
     * Stateless, so one shared instance serves every component that uses this indication.
     */
    object NoIndicationInstance : IndicationInstance {
        override fun ContentDrawScope.drawIndication() {
            drawContent()
        }
    }

    @Composable
    override fun rememberUpdatedInstance(interactionSource: InteractionSource): IndicationInstance {
        // Ignores the interaction source and keeps no state, so every caller gets the same
        // instance.
        return NoIndicationInstance
    }
}

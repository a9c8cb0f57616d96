/*
 * Lets a popup class supply Compose content. createComposeView places a ComposeView holding
 * InitView, clipped to getBackGroundCorner, into a container. bindComposeView gives the popup's
 * view tree its activity's lifecycle, view model and saved state owners, which Compose needs once
 * attached. initComposeContent then shows the popup. Implementers must be BasePopupView
 * subclasses, because the interface casts itself to one.
 */
package com.velviria.composedialog.core

import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

/**
 * A popup whose content is the Compose InitView(), with rounded corners.
 */
interface ComposeExtend {

    @Composable
    fun InitView()

    /**
     * 0 dp by default, so corners stay square unless this is overridden.
     */
    fun getBackGroundCorner(): Dp = 0.dp

    /** Compose in the popup runs on its activity's lifecycle, view models and saved state. */
    fun bindComposeView(popup: BasePopupView) {
        var context = popup.context
        // Unwraps context wrappers one layer at a time until it reaches the activity.
        while (context !is ComponentActivity) context = (context as ContextWrapper).baseContext
        popup.setViewTreeLifecycleOwner(context)
        popup.setViewTreeViewModelStoreOwner(context)
        popup.setViewTreeSavedStateRegistryOwner(context)
    }

    fun createComposeView(container: ViewGroup, lp: ViewGroup.LayoutParams? = null): View {
        val view = ComposeView(container.context)
        view.setContent {
            Box(Modifier.clip(RoundedCornerShape(getBackGroundCorner()))) { InitView() }
        }
        // Without layout params, the container's default params apply.
        if (lp == null) container.addView(view) else container.addView(view, lp)
        return view
    }

    /** Shows the popup. */
    fun initComposeContent() {
        val popup = this as BasePopupView
        XPopup.Builder(popup.context).asCustom(popup).show()
    }
}

/*
 * Checks that a CCenterPopupView subclass, once initComposeContent has run and the main looper is
 * drained, is attached to a window and holds a ComposeView with a live composition. Hello supplies
 * the Compose content through InitView.
 */
package com.velviria.composedialog

import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.velviria.composedialog.core.CCenterPopupView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ComposePopupTest {

    class Hello(context: Context) : CCenterPopupView(context) {
        @Composable
        override fun InitView() = Text("你好")
    }

    @Test
    fun centerPopupShowsItsComposeContentOverTheActivity() = Robolectric.buildActivity(ComponentActivity::class.java).setup().use {
        // Gives the activity a plain content view before the popup is built against it.
        it.get().setContentView(android.view.View(it.get()))
        val popup = Hello(it.get())
        popup.initComposeContent()
        // Drains the main looper so any work the popup posted runs before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(popup.isAttachedToWindow)
        // The popup's content view hosts the ComposeView as its first child.
        assertTrue(((popup.popupContentView as ViewGroup).getChildAt(0) as ComposeView).hasComposition)
    }
}

/*
 * Checks two groups of widgets against the application context, with no activity. The top and
 * bottom bars must keep the text set on their child views and pass clicks to those views'
 * listeners. The NewButton, NewTextView and NewRadioButton views must draw a badge in their
 * bottom-right corner until their key is stored as true in the new_controller SharedPreferences.
 */
package oms.mmc.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import oms.mmc.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BarsAndBadgesTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun barsShowTheirTextsAndPassClicksOn() {
        val clicks = mutableListOf<String>()
        val top = MMCTopBarView(context, null)
        top.topTextView.text = "支付"
        top.leftButton.setOnClickListener { clicks += "back" }
        top.leftButton.performClick()
        val bottom = MMCBottomBarView(context, null)
        val item = bottom.inflaterBottomBarItem
        item.text = "首页"
        item.setOnClickListener { clicks += "home" }
        // The item inflated by the bar has to be added to bottomBarLayout before getChildAt(0) can
        // find it.
        bottom.bottomBarLayout.addView(item)
        bottom.bottomBarLayout.getChildAt(0).performClick()
        assertEquals("支付", top.topTextView.text.toString())
        assertEquals(listOf("back", "home"), clicks)
    }

    @Test
    fun newBadgeIsDrawnUntilItsKeyIsMarkedSeen() {
        // The same key attribute, vip, ties all three views to one preference entry.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.key, "vip").build()
        val drawn = mutableListOf<Rect>()
        // The badge records its bounds instead of painting, so the test sees where and how often
        // each view draws it.
        val badge = object : ColorDrawable(Color.RED) {
            override fun getIntrinsicWidth() = 20
            override fun getIntrinsicHeight() = 10
            override fun draw(canvas: Canvas) {
                drawn += Rect(bounds)
            }
        }
        val button = NewButton(context, attrs)
        val text = NewTextView(context, attrs)
        val radio = NewRadioButton(context, attrs)
        val views = listOf(button, text, radio)
        val canvas = Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888))
        views.forEach { it.layout(0, 0, 100, 40) }
        button.setNewDrawable(badge); text.setNewDrawable(badge); radio.setNewDrawable(badge)
        views.forEach { it.draw(canvas) }
        // A 20x10 badge in a 100x40 view sits at left 100-20=80 and top 40-10=30, so each of the
        // three views records Rect(80, 30, 100, 40) once.
        assertEquals(List(3) { Rect(80, 30, 100, 40) }, drawn)

        // commit() writes synchronously, so vip is stored as true before the views are given their
        // key again. The count staying at 3 shows that no view drew the badge a second time.
        context.getSharedPreferences("new_controller", Context.MODE_PRIVATE).edit().putBoolean("vip", true).commit()
        button.setNewKey("vip"); text.setNewKey("vip"); radio.setNewKey("vip")
        views.forEach { it.draw(canvas) }
        assertEquals(3, drawn.size)
    }
}

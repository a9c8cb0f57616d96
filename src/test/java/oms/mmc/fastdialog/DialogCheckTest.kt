/*
 * Drives BaseMultiDialogManager with three DialogCheck instances and, after each step, lists the
 * popups attached to the activity's decor view. Popups must appear one at a time in the order they
 * were added. A check whose createPopupView gives null must be passed over. The onComplete set on
 * the last check must have run exactly once by the time every popup has been dismissed.
 */
package oms.mmc.fastdialog

import android.content.Context
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import oms.mmc.fastdialog.check.BaseMultiDialogManager
import oms.mmc.fastdialog.check.DialogCheck
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class DialogCheckTest {

    /**
     * The name lets shown() tell the popups apart.
     */
    private class Popup(context: Context, val name: String) : CenterPopupView(context)

    private class Check(activity: FragmentActivity, private val name: String?) : DialogCheck(activity) {
        /**
         * A null name yields no popup, which is how the second check counts as empty.
         */
        override fun createPopupView(activity: FragmentActivity): BasePopupView? = name?.let { Popup(activity, it) }
    }

    /**
     * Idles the main looper first, so pending shows and dismissals take effect. It then keeps only
     * Popup views that are direct children of the decor view and returns their names.
     */
    private fun FragmentActivity.shown(): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        val decor = window.decorView as FrameLayout
        return (0 until decor.childCount).mapNotNull { (decor.getChildAt(it) as? Popup)?.name }
    }

    @Test
    fun dialogsShowOneAfterAnotherAndEmptyOnesAreSkipped() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var completed = 0
        BaseMultiDialogManager.show(activity, "test") {
            BaseMultiDialogManager.Builder()
                .addDialog(Check(activity, "first"))
                .addDialog(Check(activity, null))
                .addDialog(Check(activity, "third").apply { setOnComplete { completed++ } })
        }
        assertEquals(listOf("first"), activity.shown())
        (activity.window.decorView as FrameLayout).let { d -> (0 until d.childCount).map { d.getChildAt(it) } }
            .filterIsInstance<Popup>().single().dismiss()
        // the empty second check is passed over: the third shows next
        assertEquals(listOf("third"), activity.shown())
        (activity.window.decorView as FrameLayout).let { d -> (0 until d.childCount).map { d.getChildAt(it) } }
            .filterIsInstance<Popup>().single().dismiss()
        assertEquals(emptyList<String>(), activity.shown())
        assertEquals(1, completed)
    }
}

/*
 * Shows the placement dialog for the launch slot with data from StandInServer. It then checks the
 * title, which close button is visible, that a click reaches BCPageConfig.adClickListener, and
 * that a clicked placement is not shown again.
 */
package oms.mmc.bcdialog

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import oms.mmc.bcdialog.manager.BaseAdDialogManager
import oms.mmc.bcpage.R
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.repository.dto.model.AdClickModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BCDialogTest {

    /**
     * Polls up to 20 times, sleeping 100 ms for the network and advancing the main looper by 600
     * ms each time, for a BCDialog added straight to the decor view; returns null if none appears.
     */
    private fun FragmentActivity.dialogAfterLoad(): BCDialog? {
        var dialog: BCDialog? = null
        repeat(20) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            val decor = window.decorView as FrameLayout
            dialog = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<BCDialog>().firstOrNull()
            if (dialog != null) return dialog
        }
        return dialog
    }

    @Test
    fun placeDialogShowsServerDataAndIsBlockedOnceClicked() {
        StandInServer.start()
        val opened = mutableListOf<AdClickModel>()
        // The listener is global, so it stays set after this test.
        BCPageConfig.adClickListener = { _, model -> opened += model }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val manager = BaseAdDialogManager("launch")

        // show loads asynchronously; the dialog appears only during the polling below.
        manager.show(activity)
        val dialog = activity.dialogAfterLoad()!!
        assertEquals("新春活动", dialog.data.title)
        // the extend data puts the close button on the right
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.vDialogRightClose).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.vDialogClose).visibility)

        // A click on the background reports the placement's model, whose content is the link
        // checked next.
        dialog.findViewById<View>(R.id.vDialogBg).performClick()
        assertEquals(listOf("https://h5.example/launch"), opened.map { it.content })
        // shown and clicked in a place that intercepts clicks: not shown again
        manager.show(activity)
        // Null after all 20 polls means the second show added no dialog.
        assertNull(activity.dialogAfterLoad())
    }
}

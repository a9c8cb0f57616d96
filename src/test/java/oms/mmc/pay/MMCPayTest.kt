/*
 * Runs MMCPayActivity with PayIntentParams parsed from JSON. The WeChat test marks com.tencent.mm
 * as installed, waits for the price from StandInServer and presses pay. It then stops the
 * activity, marks the order paid on the server and restarts it, expecting a finish with result
 * code 1001. The second test checks that an intent without a product finishes the activity during
 * setup and that destroy() still completes.
 */
package oms.mmc.pay

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.TextView
import com.google.gson.Gson
import oms.mmc.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.WebRoutes

@RunWith(RobolectricTestRunner::class)
class MMCPayTest {

    /**
     * Each round idles the main looper, checks done, then sleeps 20 ms for background work. After
     * 300 rounds (about 6 s) it throws, so a missing answer fails the test.
     */
    private fun await(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("no answer")
    }

    private fun intent(json: String) = Intent(RuntimeEnvironment.getApplication(), MMCPayActivity::class.java)
        .putExtra("com_velviria_pay_intent_params", Gson().fromJson(json, PayIntentParams::class.java))

    @Test
    fun wechatOrderIsCheckedWithTheServerOnReturn() {
        StandInServer.start()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val controller = Robolectric.buildActivity(MMCPayActivity::class.java,
            intent("""{"productId":"ziwei_full","serviceId":"1001","payWayConfig":"2"}""")).setup()
        val activity = controller.get()
        val money = activity.findViewById<TextView>(R.id.com_velviria_pay_duct_money)
        await { money.text.contains("38.00") }

        activity.findViewById<TextView>(R.id.com_velviria_pay_button).performClick()
        val fragment = activity.supportFragmentManager.fragments[0] as MMCPayFragment
        // An orderSn appears only once the pay click has produced an order, and markPaid below
        // needs it.
        await { fragment.intentParams.orderSn != null }
        // The order is marked paid only while the activity is stopped, so the finish with code
        // 1001 must come from what the activity does after it is restarted.
        controller.pause().stop()
        WebRoutes.markPaid(fragment.intentParams.orderSn)
        controller.restart().start().resume()
        await { activity.isFinishing }
        assertEquals(1001, shadowOf(activity).resultCode)
    }

    @Test
    fun withoutProductTheScreenClosesAndIsDestroyedCleanly() {
        val controller = Robolectric.buildActivity(MMCPayActivity::class.java, intent("{}")).setup()
        assertTrue(controller.get().isFinishing)
        controller.destroy()
    }
}

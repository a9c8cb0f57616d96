/*
 * Robolectric tests cover the pay module against the server that StandInServer starts: the point
 * pay page, its Google variant, the coupon picker and startPayLauncher. PayRoutes exposes server
 * orders, markPaid and FAIL_REPORTS for checking results. payPage builds PayActivity with
 * PayParams parsed from JSON under the params extra, plus the Google flag. It returns the
 * controller, so a test can still pause and resume the page. waitFor polls for up to 10 s and
 * moves the main looper clock forward 100 ms between tries.
 */
package com.talvavan.pay

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.paypal.checkout.CheckoutActivity
import com.talvavan.pay.coupon.PayCouponActivity
import com.talvavan.pay.gm.GmPayFragment
import com.talvavan.pay.model.PayParams
import oms.mmc.util.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.PayRoutes
import standin.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PayTest {

    @Before
    fun server() {
        StandInServer.start()
    }

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!check()) {
            assertTrue("waited for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    private fun params(json: String) = Gson().fromJson(json, PayParams::class.java)

    private fun payPage(params: PayParams, google: Boolean = false) = Robolectric.buildActivity(PayActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PayActivity::class.java)
            .putExtra("com_velviria_pay_intent_params", params).putExtra("com_velviria_pay_is_google_pay", google)).setup()

    /**
     * Yields null when there is no dialog or the view is not in it, so it can be polled inside
     * waitFor.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog()?.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun payPointPageCreatesTheOrderAndReportsAlipayCancelThenLeavesWithStatus4() {
        // useCoupon with couponAppId makes the page fetch this user's coupons for that app.
        val vip = """{"appId":"ziwei","userId":"u-used","products":[{"id":"vip_month"}],"couponAppId":"ziwei","useCoupon":true}"""
        val page = payPage(params(vip))
        val activity = page.get()
        waitFor("channels") { activity.findViewById<ListView>(R.id.pay_list_view).count == 4 }
        assertEquals("紫微VIP月卡", activity.findViewById<TextView>(R.id.pay_info_name).text.toString())
        waitFor("coupon") { activity.findViewById<TextView>(R.id.pay_coupon_text).text.contains("新人立减5元") }
        // Confirming with the default channel reports a cancelled Alipay payment, which shows the
        // cancel notice.
        activity.findViewById<android.view.View>(R.id.pay_confirm_btn).performClick()
        waitFor("cancel notice") { dialogText(R.id.pay_dialog_message) == "支付已取消" }
        // the order was made on the server with the coupon's rule, and the cancelled payment left it unpaid
        val order = PayRoutes.order((activity.contentFragment as PayFragment).orderModel.orderId)
        assertEquals(25f, order.get("amount").asFloat)
        assertFalse(order.get("pay").asBoolean)
        ShadowDialog.getLatestDialog().dismiss()
        // Leaving opens a dialog. Its OK button ends the page with RESULT_OK and pay_status 4.
        activity.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.pay_dialog_ok).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(4, shadowOf(activity).resultIntent.getIntExtra("pay_status", 0))
        // once the order that carries it is paid, the coupon is used: the next page applies the user's next one
        PayRoutes.markPaid(order.get("orderId").asString)
        val next = payPage(params(vip)).get()
        waitFor("next coupon") { next.findViewById<TextView>(R.id.pay_coupon_text).text.contains("VIP八折券") }
    }

    @Test
    fun failedPayPointShowsOnlyTheFailureInBothStateViews() {
        // An unknown product makes the pay-point request fail.
        val activity = payPage(params("""{"appId":"ziwei","products":[{"id":"no_such_point"}]}""")).get()
        val fragment = activity.contentFragment as PayFragment
        waitFor("failure") { fragment.payLoadState.failLayout.visibility == android.view.View.VISIBLE }
        // Both state views are shown with only their failure layout visible, and loading and empty
        // are gone.
        for (state in listOf(fragment.payLoadState, fragment.listLoadState)) {
            assertEquals(android.view.View.VISIBLE, state.visibility)
            assertEquals(listOf(android.view.View.GONE, android.view.View.VISIBLE, android.view.View.GONE),
                listOf(state.loadingLayout.visibility, state.failLayout.visibility, state.emptyLayout.visibility))
        }
    }

    @Test
    fun orderModePaysTheExistingOrderAndIgnoresA001AmountOutsideDebug() {
        // With debug logging off, a customAmount is ignored. It is switched back on at the end of
        // the test.
        Logger.debug = false
        // The order is made directly on the server, at the standin.url base, so the page is opened
        // in order mode on an existing order.
        val made = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(System.getProperty("standin.url") + "/pay/orders")
            .post(okhttp3.FormBody.Builder().add("app_id", "ziwei").add("products", """[{"id":"vip_month"}]""").build()).build())
            .execute().body!!.string()
        val orderId = Gson().fromJson(made, com.google.gson.JsonObject::class.java).get("orderId").asString
        val activity = payPage(params("""{"appId":"ziwei","orderId":"$orderId","customAmount":0.01}""")).get()
        waitFor("channels") { activity.findViewById<ListView>(R.id.pay_list_view).count == 4 }
        // The price shown is the existing order's 68, not the 0.01 custom amount.
        assertEquals("¥68", activity.findViewById<TextView>(R.id.pay_info_price).text.toString())
        PayTask.payNext()
        activity.findViewById<android.view.View>(R.id.pay_confirm_btn).performClick()
        waitFor("result") { activity.isFinishing }
        // A successful payment ends the page with pay_status 2.
        assertEquals(2, shadowOf(activity).resultIntent.getIntExtra("pay_status", 0))
        Logger.debug = true
    }

    @Test
    fun googlePageShowsTheStorePriceAndPayPalReturnIsPolledUntilRetryIsOffered() {
        // commit writes synchronously, so ChinaTrust is already switched off when the page reads
        // online_config.
        RuntimeEnvironment.getApplication().getSharedPreferences("online_config", Context.MODE_PRIVATE).edit()
            .putString("mmc_pay_chinatrust_setting", """{"isOpen":false}""").commit()
        val page = payPage(params("""{"appId":"ziwei_gm","userId":"u1","products":[{"id":"gm_vip_month"}]}"""), true)
        val activity = page.get()
        waitFor("store price") { activity.findViewById<TextView>(R.id.GmPay_tvPriceValue).text.toString() == "4.99" }
        val list = activity.findViewById<ListView>(R.id.Gm_pay_list_view)
        assertEquals(3, list.count) // header, Google Play, PayPal: ChinaTrust is switched off
        activity.findViewById<android.view.View>(R.id.GmPay_btnConfirm).performClick()
        val fragment = activity.contentFragment as GmPayFragment
        // The Google Play attempt creates a server order that receives a paymentId, while its pay
        // flag stays false.
        waitFor("store answer") { fragment.orderId != null && PayRoutes.order(fragment.orderId).has("paymentId") }
        assertFalse(PayRoutes.order(fragment.orderId).get("pay").asBoolean)
        // Position 2 is PayPal, after the header and Google Play.
        list.performItemClick(list, 2, 2)
        activity.findViewById<android.view.View>(R.id.GmPay_btnConfirm).performClick()
        val checkout = shadowOf(activity).nextStartedActivity
        assertEquals(CheckoutActivity::class.java.name, checkout.component!!.className)
        Robolectric.buildActivity(CheckoutActivity::class.java, checkout).create()
        // Pausing and resuming the page after PayPal's checkout starts the status poll. An unpaid
        // answer ends in the retry dialog and a paypal fail report for the order.
        page.pause().resume()
        waitFor("retry offer") { ShadowDialog.getLatestDialog() is AlertDialog }
        assertTrue(PayRoutes.FAIL_REPORTS.any { it["order_id"] == fragment.orderId && it["pay_type"] == "paypal" })
    }

    @Test
    fun couponPickerRefusesACouponAboveThePriceAndReturnsTheChosenOne() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PayCouponActivity::class.java)
            .putExtra("com_velviria_pay_intent_params", params("""{"appId":"ziwei","userId":"u-picker","couponAppId":"ziwei"}"""))
            .putExtra("KEY_PRICE", 15f).putExtra("KEY_CURRENCY", "¥")
        val activity = Robolectric.buildActivity(PayCouponActivity::class.java, intent).setup().get()
        val list = activity.findViewById<ListView>(R.id.pay_coupon_list_view)
        // the user's own coupons of this app: not the lamp module's
        waitFor("coupons") { list.count == 3 }
        // The second coupon needs a spend of 20, above the price of 15. It is refused with a toast
        // and the page stays open.
        list.performItemClick(list, 1, 1)
        assertEquals("满¥20可用", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        list.performItemClick(list, 0, 0)
        val result = shadowOf(activity).resultIntent
        assertEquals((list.adapter.getItem(0) as com.talvavan.pay.model.CouponModel).scope.couponId, result.getStringExtra("KEY_COUPON_ID"))
        // Choosing the first coupon returns its id and the price after it, which is 10.
        assertEquals(10f, result.getFloatExtra("KEY_PRICE", 0f))
    }

    @Test
    fun startPayLauncherOpensThePayPageAndHandsItsResultBack() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var got: Pair<Int?, Intent?>? = null
        // The callback records the result code and data that the launcher passes back.
        PayParams.startPayLauncher(host, params("""{"appId":"ziwei"}""")) { code, data -> got = code to data }
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(PayActivity::class.java.name, started.intent.component!!.className)
        // The default given to getBooleanExtra is true, so this passes only if the flag is present
        // and set to false.
        assertFalse(started.intent.getBooleanExtra("com_velviria_pay_is_google_pay", true))
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("pay_status", 4))
        assertEquals(Activity.RESULT_OK, got!!.first)
        assertEquals(4, got!!.second!!.getIntExtra("pay_status", 0))
    }
}

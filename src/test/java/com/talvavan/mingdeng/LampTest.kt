/*
 * Robolectric tests cover the lamp module's hall, catalogue, lamp and pack detail pages, payment
 * round trips and wish pages, checked against the server that StandInServer starts. PayRoutes
 * reads the server's orders and marks them paid. waitFor polls a condition for up to 10 s and
 * moves the main looper's clock forward between tries. myLamps asks LampApi for the user's lamps.
 * litLamp lights a lamp the way the app does: it opens the detail page, buys, marks the order paid
 * and feeds back a pay result. buy clears PayStatusUtil.lastOrderId before clicking, so a non-null
 * value always comes from the new order.
 */
package com.talvavan.mingdeng

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.talvavan.mingdeng.activity.GongYiWishActivity
import com.talvavan.mingdeng.activity.GroupLampDetailActivity
import com.talvavan.mingdeng.activity.IntroduceActivity
import com.talvavan.mingdeng.activity.LampDetailActivity
import com.talvavan.mingdeng.activity.WishActivity
import com.talvavan.mingdeng.util.LampApi
import com.talvavan.pay.PayActivity
import com.talvavan.pay.model.PayParams
import oms.mmc.util.PayStatusUtil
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
import standin.PayRoutes
import standin.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LampTest {

    @Before
    fun server() {
        StandInServer.start()
    }

    /**
     * A failed assertion carrying the waited-for name ends the wait after 10 s. Each try moves the
     * looper clock 100 ms, so delayed posts run as well as queued ones.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!check()) {
            assertTrue("waited for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    private fun intent(cls: Class<*>, vararg extras: Pair<String, String>) =
        Intent(RuntimeEnvironment.getApplication(), cls).apply { extras.forEach { putExtra(it.first, it.second) } }

    private fun myLamps(): List<JsonObject> {
        var body: String? = null
        // Only onSuccess is overridden. If the request fails, body stays null and the wait times
        // out.
        LampApi.requestMyLamps(null, object : StringCallback() {
            override fun onSuccess(response: Response<String>) { body = response.body() }
        })
        waitFor("my lamps") { body != null }
        // The lamps are the elements of the response's content array.
        return Gson().fromJson(body, JsonObject::class.java).getAsJsonArray("content").map { it.asJsonObject }
    }

    /** The detail page's buy button: the order it made, and the pay page opened on it. */
    private fun buy(page: Activity, button: Int): Intent {
        // Cleared first, so the wait below sees only the order id set by this click.
        PayStatusUtil.lastOrderId = null
        page.findViewById<android.view.View>(button).performClick()
        waitFor("pay page") { PayStatusUtil.lastOrderId != null }
        val started = shadowOf(page).nextStartedActivity
        // The intent the buy button started has to target PayActivity. It is returned so a test
        // can feed a result back on it.
        assertEquals(PayActivity::class.java.name, started.component!!.className)
        return started
    }

    /** A lamp lit as the app lights one: a paid order, then the buy call. */
    private fun litLamp(lampId: String, listId: String) {
        val page = Robolectric.buildActivity(LampDetailActivity::class.java, intent(LampDetailActivity::class.java, "lampId" to lampId)).setup().get()
        waitFor("prices") { page.priceView.getCurrentSelectedPayInfo() != null }
        // The list id is set on the page before buying. It becomes the lamp's list_id that the
        // final wait looks for.
        page.listId = listId
        buy(page, R.id.qfmdDetailPayButton)
        // The order is marked paid on the server before the pay result arrives. The result alone
        // does not light a lamp, as lampIsLitOnlyAfterItsOrderIsPaid shows.
        PayRoutes.markPaid(PayStatusUtil.lastOrderId)
        shadowOf(page).receiveResult(Intent(page, PayActivity::class.java), Activity.RESULT_OK, Intent().putExtra("pay_status", 4))
        waitFor("lit") { myLamps().any { it.get("list_id").asString == listId } }
    }

    @Test
    fun hallKeepsTabsPagerAndTitleInStepAndShowsGuideAndPendingCoupon() {
        val hall = Robolectric.buildActivity(MDMainActivity::class.java, intent(MDMainActivity::class.java)).setup().get()
        val title = hall.findViewById<TextView>(R.id.qfmdTitleNameView)
        assertEquals("请灯阁", title.text.toString())
        // The centre tab moves the pager to page 1 and changes the title. Setting the pager back
        // to 0 then restores the first title, so tab, pager and title follow each other both ways.
        hall.findViewById<android.view.View>(R.id.lampCenter).performClick()
        assertEquals(1, hall.viewPager.currentItem)
        assertEquals("供灯阁", title.text.toString())
        hall.viewPager.currentItem = 0
        assertEquals("请灯阁", title.text.toString())
        hall.findViewById<android.view.View>(R.id.qfmdTitleRightView).performClick()
        // The title's right control opens GuideDialog.
        assertTrue(ShadowDialog.getLatestDialog() is com.talvavan.mingdeng.view.GuideDialog)
        ShadowDialog.getLatestDialog().dismiss()
        // With a pending type set, the first back press resets it to 0 and keeps the hall open.
        // Only the second press finishes it.
        MDMainActivity.pendingType = 2
        hall.onBackPressed()
        assertFalse(hall.isFinishing)
        assertEquals(0, MDMainActivity.pendingType)
        hall.onBackPressed()
        assertTrue(hall.isFinishing)
    }

    @Test
    fun signedInHallShowsTheUsersLampCouponAndItsBannerOpensTheFirstLamp() {
        // A saved session with a user id makes the hall load that user's coupon.
        y8.LoginHelper.getInstance().saveSession("tok-lamp", Gson().fromJson("""{"user_id":"u-lamp"}""", com.velviria.talvavan.login.http.TalvavanUserInFo::class.java))
        val hall = Robolectric.buildActivity(MDMainActivity::class.java, intent(MDMainActivity::class.java)).setup().get()
        val banner = hall.findViewById<TextView>(R.id.couponView)
        waitFor("coupon banner") { banner.visibility == android.view.View.VISIBLE }
        assertEquals("明灯体验券：免费点亮一盏明灯", banner.text.toString())
        banner.performClick()
        // The banner opens the first lamp, which has lampId "1".
        assertEquals("1", shadowOf(hall).nextStartedActivity.getStringExtra("lampId"))
        y8.LoginHelper.getInstance().logout(hall)
    }

    @Test
    fun vipOffersOpenTheVipPayPageAndACancelChangesNothing() {
        val hall = Robolectric.buildActivity(MDMainActivity::class.java, intent(MDMainActivity::class.java)).setup().get()
        hall.findViewById<android.view.View>(R.id.qfmdVipJoin).performClick()
        val pay = shadowOf(hall).nextStartedActivityForResult.intent
        assertEquals(PayActivity::class.java.name, pay.component!!.className)
        // The VIP entry passes the vip_month product in the PayParams extra.
        assertEquals("vip_month", (pay.getSerializableExtra("com_velviria_pay_intent_params") as PayParams).products[0].id)
        // A result with pay_status 4 leaves the VIP offer visible.
        shadowOf(hall).receiveResult(pay, Activity.RESULT_OK, Intent().putExtra("pay_status", 4))
        assertEquals(android.view.View.VISIBLE, hall.vipView.visibility)
        // the leave dialog of a lamp's page offers the same purchase
        val page = Robolectric.buildActivity(LampDetailActivity::class.java, intent(LampDetailActivity::class.java, "lampId" to "2")).setup().get()
        // Back on a lamp page shows a leave dialog. Its positive button opens the pay page and
        // does not finish the detail page.
        page.onBackPressed()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PayActivity::class.java.name, shadowOf(page).nextStartedActivityForResult.intent.component!!.className)
        assertFalse(page.isFinishing)
    }

    @Test
    fun buyPageListsLampsInRowsOfThreeAndPacksAndOpensTheDetail() {
        val hall = Robolectric.buildActivity(MDMainActivity::class.java, intent(MDMainActivity::class.java)).setup().get()
        val lamps = hall.findViewById<RecyclerView>(R.id.recycleView)
        // The catalogue has two row items and one pack.
        waitFor("catalogue") { lamps.adapter?.itemCount == 2 && hall.findViewById<RecyclerView>(R.id.groupRv).adapter?.itemCount == 1 }
        // Measuring and laying out the RecyclerView binds its view holders. Without this,
        // findViewHolderForAdapterPosition has no row to return.
        lamps.measure(0, 0); lamps.layout(0, 0, 1080, 2000)
        // The second row's second slot holds lamp "22", and its buy control opens that lamp's
        // detail.
        lamps.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.qfmdBuyLampCommit2).performClick()
        val detail = shadowOf(hall).nextStartedActivity
        assertEquals(LampDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("22", detail.getStringExtra("lampId"))
    }

    @Test
    fun myLampsShowsTheUsersLitLampsAndRefreshesOnTheUpdateBroadcast() {
        litLamp("1", "MDmy1")
        val hall = Robolectric.buildActivity(MDMainActivity::class.java, intent(MDMainActivity::class.java)).setup().get()
        hall.viewPager.currentItem = 1
        val list = hall.myFragment.rootView.findViewById<RecyclerView>(R.id.recycleView)
        // The list has to match the server's count before a second lamp is lit.
        waitFor("my lamps") { list.adapter!!.itemCount == myLamps().size }
        val before = list.adapter!!.itemCount
        litLamp("3", "MDmy2")
        // The update broadcast makes the list reload, so it gains the newly lit lamp.
        hall.sendBroadcast(Intent("qifumingdeng_update"))
        waitFor("refresh") { list.adapter!!.itemCount == before + 1 }
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // 7 days less the seconds since: 6 whole days
        assertEquals("仅剩6天，请添加灯油", row.findViewById<TextView>(R.id.qfmdMyLampItemLampStatus).text.toString())
    }

    @Test
    fun lampIsLitOnlyAfterItsOrderIsPaid() {
        val page = Robolectric.buildActivity(LampDetailActivity::class.java, intent(LampDetailActivity::class.java, "lampId" to "2")).setup().get()
        waitFor("detail") { page.priceView.getCurrentSelectedPayInfo() != null }
        assertEquals("财神灯", page.findViewById<TextView>(R.id.qfmdDetailLampName).text.toString())
        val pay = buy(page, R.id.qfmdDetailPayButton)
        val params = pay.getSerializableExtra("com_velviria_pay_intent_params") as PayParams
        // The order made on the server carries the lamp's 19.9 price.
        assertEquals(19.9f, PayRoutes.order(params.orderId).get("amount").asFloat)
        val count = myLamps().size
        // left unpaid: no lamp
        shadowOf(page).receiveResult(pay, Activity.RESULT_OK, Intent().putExtra("pay_status", 4))
        // Idling for a second, sleeping and idling again gives any order check time to come back
        // before asserting that nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(page).nextStartedActivity)
        // paid on the pay server: lit, then the wish page
        PayRoutes.markPaid(params.orderId)
        shadowOf(page).receiveResult(pay, Activity.RESULT_OK, Intent().putExtra("pay_status", 4))
        // Once paid, the same result lights the lamp, finishes the page and starts WishActivity.
        waitFor("wish page") { page.isFinishing }
        assertEquals(WishActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        assertEquals(count + 1, myLamps().size)
    }

    @Test
    fun packPurchaseLightsItsLamps() {
        val page = Robolectric.buildActivity(GroupLampDetailActivity::class.java, intent(GroupLampDetailActivity::class.java, "groupPackId" to "g1")).setup().get()
        waitFor("pack") { page.priceView.getCurrentSelectedPayInfo() != null }
        val pay = buy(page, R.id.qfmdDetailPayButton)
        val orderId = PayStatusUtil.lastOrderId
        PayRoutes.markPaid(orderId)
        val count = myLamps().size
        // Here pay_status 2 comes with pay_order_data naming the order, and the pack g1 adds two
        // lamps.
        shadowOf(page).receiveResult(pay, Activity.RESULT_OK,
            Intent().putExtra("pay_status", 2).putExtra("pay_order_data", """{"orderId":"$orderId"}"""))
        waitFor("bought") { page.isFinishing }
        assertEquals(count + 2, myLamps().size)
    }

    @Test
    fun packPageStaysWhenThePayPageGivesNoResult() {
        val page = Robolectric.buildActivity(GroupLampDetailActivity::class.java, intent(GroupLampDetailActivity::class.java, "groupPackId" to "g1")).setup().get()
        waitFor("pack") { page.priceView.getCurrentSelectedPayInfo() != null }
        // A cancelled result with no data leaves the pack page open.
        shadowOf(page).receiveResult(buy(page, R.id.qfmdDetailPayButton), Activity.RESULT_CANCELED, null)
        assertFalse(page.isFinishing)
    }

    private fun fillWish(page: Activity, name: String) {
        page.findViewById<EditText>(R.id.qfmdWishName).setText(name)
        // A down event on the birthday field opens the page's lunar picker. Down time and event
        // time are both the current uptime.
        val now = SystemClock.uptimeMillis()
        page.findViewById<EditText>(R.id.qfmdWishBirthday).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // The two wish pages each keep their own lunarPicker field, so the page's class picks
        // which one to confirm.
        val picker = if (page is WishActivity) page.lunarPicker else (page as GongYiWishActivity).lunarPicker
        picker.dateTimeView.confirmButton.performClick()
        page.findViewById<EditText>(R.id.qfmdWishContent).setText("家人平安")
        // Submitting needs all three fields filled: the name, the birthday confirmed from the
        // picker and the wish text.
        page.findViewById<android.view.View>(R.id.qfmdWishOk).performClick()
    }

    @Test
    fun wishIsStoredOnTheLampAndReturnedWithTheUpdateBroadcast() {
        litLamp("4", "MDwish")
        val page = Robolectric.buildActivity(WishActivity::class.java, intent(WishActivity::class.java, "listId" to "MDwish")).setup().get()
        fillWish(page, "张三")
        waitFor("saved") { page.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        // Saving sends the update broadcast, which Robolectric records on the application.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.any { it.action == "qifumingdeng_update" })
        // The name given in the wish is stored as the lamp's wish_bless.
        assertEquals("张三", myLamps().first { it.get("list_id").asString == "MDwish" }.get("wish_bless").asString)
    }

    @Test
    fun charityWishCountsAndShowsTheSuccessDialogAndDetailLink() {
        litLamp("22", "MDgongyi")
        val page = Robolectric.buildActivity(GongYiWishActivity::class.java, intent(GongYiWishActivity::class.java, "listId" to "MDgongyi")).setup().get()
        // The times text is filled once the page's count has loaded, and only then is the wish
        // filled in.
        waitFor("times") { page.findViewById<TextView>(R.id.tv_times).text.isNotEmpty() }
        fillWish(page, "李四")
        // Success shows a CommonDialog. Closing it leaves the page with RESULT_OK.
        waitFor("success dialog") { ShadowDialog.getLatestDialog() is k6.CommonDialog }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.iv_close).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        page.findViewById<android.view.View>(R.id.tv_detail).performClick()
        // The detail link starts an activity whose data URI contains "gongyi".
        assertTrue(shadowOf(page).nextStartedActivity.dataString!!.contains("gongyi"))
    }

    @Test
    fun introducePageShowsItsTitle() {
        val page = Robolectric.buildActivity(IntroduceActivity::class.java).setup().get()
        assertEquals("说明", page.findViewById<TextView>(R.id.qfmdTitleNameView).text.toString())
    }
}

package com.melterio.sdk

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.ui.ChatWebActivity
import com.melterio.sdk.code.ui.SearchTeacherActivity
import com.melterio.sdk.code.ui.coupon.CouponListActivity
import com.melterio.sdk.code.ui.list.MessageListActivity
import com.melterio.sdk.code.ui.list.OrderListActivity
import com.melterio.sdk.code.ui.list.TeacherListActivity
import com.melterio.sdk.code.ui.teainfo.EvaluateActivity
import com.melterio.sdk.code.ui.teainfo.TeaHomePageActivity
import com.melterio.sdk.code.viewModel.ChatViewModel
import com.melterio.sdk.code.viewModel.LoginViewModel
import com.melterio.sdk.widget.BaseListView
import com.melterio.sdk.widget.StatusView
import common.UserSession
import oms.mmc.activityprovider.startup.ActivityProviderInitializer
import oms.mmc.fast.base.startup.ContextInitializer
import org.junit.Assert.assertEquals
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
import standin.MelterioRoutes
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class SdkJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startUp() {
        StandInServer.start()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.weldano.ziwei.androidx-startup")
        ContextInitializer().create(app)
        ActivityProviderInitializer().create(app)
    }

    private fun await(what: String, done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching(done).getOrDefault(false)) return
            Thread.sleep(20)
        }
        throw AssertionError("no $what")
    }

    private fun login(hostToken: String): String {
        var ok = false
        LoginViewModel().login(LoginCallback { ok = it }, hostToken)
        await("login") { ok }
        return UserSession.userId()!!
    }

    private fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, String>): T {
        val intent = Intent(app, cls)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun Activity.list(index: Int = 0): BaseListView {
        val lists = ArrayList<BaseListView>()
        fun walk(v: View) {
            if (v is BaseListView && v.isShown) lists.add(v)
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(window.decorView)
        return lists[index]
    }

    private fun textsOf(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { textsOf(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun RecyclerView.texts(): List<String> = (0 until childCount).flatMap { i ->
        val found = ArrayList<String>()
        fun walk(v: View) {
            if (v is TextView) found.add(v.text.toString())
            if (v is android.view.ViewGroup) for (j in 0 until v.childCount) walk(v.getChildAt(j))
        }
        walk(getChildAt(i)); found
    }

    private fun Activity.started() = shadowOf(this).nextStartedActivity

    @Test
    fun hostSignInIsExchangedAndCarried() {
        val user = com.velviria.talvavan.login.http.TalvavanUserInFo().apply { nickName = "Ann"; avatar = "https://img.example/a.png" }
        y8.LoginHelper.getInstance().saveSession("host-a", user)
        ChatViewModel().createOrder("s1", "t1")
        await("order under the exchanged uid") { UserSession.userId()?.let { MelterioRoutes.user(it).getAsJsonArray("orders").size() } == 1 }
        await("name on the server") { MelterioRoutes.user(UserSession.userId()!!).getAsJsonObject("profile").get("nickname").asString == "Ann" }
    }

    @Test
    fun teacherListByCategoryOpensTeacherPage() {
        val activity = open(TeacherListActivity::class.java, "cate_name" to "事业")
        val list = activity.list()
        // the first, unfiltered page and the category's page are both requested: wait for the category's teacher
        await("teachers of the category") { list.recyclerView.texts().contains("周老师") }
        val rv = list.recyclerView
        (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { textsOf(it).contains("周老师") }
            .performClick()
        val next = activity.started()
        assertEquals(TeaHomePageActivity::class.java.name, next.component!!.className)
        assertEquals("t2", next.getStringExtra("TEACHER_UID"))
    }

    @Test
    fun searchFindsTeachersAndAsksForAKeyword() {
        val activity = open(SearchTeacherActivity::class.java)
        activity.findViewById<View>(R.id.right).performClick()
        assertEquals(app.getString(R.string.chat_search_tip), ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.title).setText("职业")
        activity.findViewById<View>(R.id.right).performClick()
        val list = activity.list()
        await("search result") { list.items.size == 1 && list.recyclerView.texts().contains("周老师") }
    }

    @Test
    fun teacherPageShowsTeacherServicesPricesAndReviews() {
        val activity = open(TeaHomePageActivity::class.java, "TEACHER_UID" to "t1")
        val top = activity.findViewById<RecyclerView>(R.id.recyclerview_top)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        await("teacher and services") { top.texts().contains("林老师") && list.texts().contains("情感咨询30分钟") }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_service_title)?.text == "情感咨询30分钟" }.performClick()
        await("price") { activity.findViewById<TextView>(R.id.tv_service_price).text.contains("99.00") }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        await("reviews") { list.texts().contains("专业") }
    }

    @Test
    fun allReviewsPagedAndErrorShown() {
        val list = open(EvaluateActivity::class.java, "uid" to "t1").list()
        await("reviews") { list.items.size == 7 }
        val missing = open(EvaluateActivity::class.java, "uid" to "nobody").list()
        await("error state") { missing.statusView.isShown && missing.statusView.text.toString() == app.getString(R.string.chat_status_error) }
    }

    @Test
    fun messagesShowConversationsAndServiceMessages() {
        val uid = login("host-msg")
        ChatViewModel().createOrder("s3", "t2")
        await("order") { MelterioRoutes.user(uid).getAsJsonArray("orders").size() == 1 }
        val activity = open(MessageListActivity::class.java)
        val consult = activity.list(0)
        await("conversation") { consult.recyclerView.texts().contains("周老师") }
        consult.recyclerView.getChildAt(0).performClick()
        assertEquals("t2", activity.started().getStringExtra("uid"))
        activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).setCurrentItem(1, false)
        await("service message") { activity.list(1).recyclerView.texts().any { it.contains("订单待支付") } }
    }

    @Test
    fun ordersDeletedOnConfirmation() {
        val uid = login("host-order")
        ChatViewModel().createOrder("s1", "t1")
        await("order") { MelterioRoutes.user(uid).getAsJsonArray("orders").size() == 1 }
        val activity = open(OrderListActivity::class.java)
        val list = activity.list(0)
        await("order row") { list.recyclerView.texts().contains("情感咨询30分钟") }
        list.recyclerView.getChildAt(0).findViewById<View>(R.id.iv_del).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await("deleted on the server") { MelterioRoutes.user(uid).getAsJsonArray("orders").size() == 0 && list.items.isEmpty() }
    }

    @Test
    fun couponsByStateAndUseNow() {
        login("host-coupon")
        val activity = open(CouponListActivity::class.java)
        val list = activity.list(0)
        await("usable coupon") { list.recyclerView.texts().contains("新人咨询券") }
        list.recyclerView.getChildAt(0).performClick()
        assertEquals(TeacherListActivity::class.java.name, activity.started().component!!.className)
    }

    @Test
    fun webPageAnswersUserInfoAndRoutes() {
        login("host-web")
        val activity = open(ChatWebActivity::class.java, "url" to "https://gateway.service.example/page")
        val bridge = ChatWebActivity.JsBridge(activity, activity.webView)
        bridge.postMessage("""{"methodName":"getUserInfo","callBackID":"7","params":"{}"}""")
        await("reply") { shadowOf(activity.webView).lastLoadedUrl.contains("callJsFunc('7'") }
        assertTrue(shadowOf(activity.webView).lastLoadedUrl.contains(UserSession.token()!!))
        bridge.postMessage("""{"methodName":"MMCGoto","callBackID":"8","params":"{\"gotoParams\":{\"action\":\"teacher\",\"closeWindow\":false,\"actioncontent\":\"t1\"}}"}""")
        assertEquals("t1", activity.started().getStringExtra("TEACHER_UID"))
    }
}

/*
 * Robolectric tests drive the SDK's screens against the server that StandInServer starts, and
 * check both what the screens show and what the server recorded, read through MelterioRoutes.
 * startUp runs before every test: it starts the server and runs the startup initializers. A test
 * then either signs the host in and waits for the SDK to exchange that sign-in for its own
 * session, or opens screens directly. Asynchronous results are polled with await, which runs
 * queued main-looper work, re-checks a condition and sleeps between tries. View-walking helpers
 * find the shown BaseListViews and collect the TextView texts of bound rows, so assertions match
 * on displayed strings.
 */
package com.melterio.sdk

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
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
import com.melterio.sdk.widget.BaseListView
import com.melterio.sdk.widget.StatusView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.velviria.talvavan.login.http.TalvavanUserInFo
import com.weldano.ziwei.signIn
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
import statusbar.StatusBarHelper
import y8.LoginHelper
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The stand-in's answer to a call (a form posted when given), JSON or a page */
internal fun http(url: String, form: String = ""): Pair<Int, String> = (URL(url).openConnection() as HttpURLConnection).run {
    // Writing a body to outputStream makes HttpURLConnection send a POST. With an empty form
    // nothing is written, so the call stays a GET.
    if (form.isNotEmpty()) { doOutput = true; outputStream.write(form.toByteArray()) }
    // getInputStream throws for statuses of 400 and above, so those bodies are read from
    // errorStream. The result pairs the status with the body decoded as UTF-8.
    responseCode to (if (responseCode < 400) inputStream else errorStream).readBytes().decodeToString()
}

@RunWith(RobolectricTestRunner::class)
class SdkJobsTest {
    /**
     * A getter rather than a stored value, so each use reads the application Robolectric set up
     * for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startUp() {
        StandInServer.start()
        // Registers androidx startup's InitializationProvider under the given authority, so its
        // initializers run as they would at app launch.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.weldano.ziwei.androidx-startup")
        // These two initializers are created directly with the application, because the SDK code
        // reached by the tests needs its context and activity provider ready.
        ContextInitializer().create(app)
        ActivityProviderInitializer().create(app)
    }

    /**
     * The condition is tried up to 1000 times with a 20 ms sleep between tries, which is about 20
     * s plus looper time before the test fails.
     */
    private fun await(what: String, done: () -> Boolean) {
        repeat(1000) {
            // Main-looper work posted by network callbacks only runs when the looper is idled, so
            // this comes before every check.
            shadowOf(Looper.getMainLooper()).idle()
            // An exception thrown by the check, such as a view or JSON field that is not there
            // yet, counts as not done instead of failing the test.
            if (runCatching(done).getOrDefault(false)) return
            Thread.sleep(20)
        }
        throw AssertionError("no $what")
    }

    /** The SDK's exchange of the host's sign-in, as its next call makes it; the SDK user's uid */
    private fun exchanged(): String {
        // AppNavigator.init hands back a latch that counts down when the exchange finishes. The !!
        // makes a null latch fail the test at once.
        val latch = AppNavigator.init()
        await("exchange") { latch!!.count == 0L }
        // After the exchange, UserSession holds the SDK user's id. A missing id fails the test
        // through !!.
        return UserSession.userId()!!
    }

    private fun login(): String {
        signIn()
        return exchanged()
    }

    /**
     * Each pair becomes a string extra. setup() takes the activity through create, start and
     * resume, so its first loads are already requested when it returns.
     */
    private fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, String>): T {
        val intent = Intent(app, cls)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * A depth-first walk from the decor view keeps only BaseListViews that are shown, in tree
     * order. Index 0 is therefore the first visible list, and an index past the end throws.
     */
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

    /**
     * Only attached child rows are read, that is rows the RecyclerView has laid out, not every
     * adapter item. The texts come back flattened in row order.
     */
    private fun RecyclerView.texts(): List<String> = (0 until childCount).flatMap { i ->
        val found = ArrayList<String>()
        fun walk(v: View) {
            if (v is TextView) found.add(v.text.toString())
            if (v is android.view.ViewGroup) for (j in 0 until v.childCount) walk(v.getChildAt(j))
        }
        walk(getChildAt(i)); found
    }

    /**
     * Robolectric removes the intent it returns, so a second call gives the next started activity,
     * or null when there is none.
     */
    private fun Activity.started() = shadowOf(this).nextStartedActivity

    /** Fingers drawn up the list till its end and once more, pulling its footer */
    private fun BaseListView.swipeToEnd() {
        // end is read before the swipe. The loop therefore makes one more swipe after the list can
        // no longer scroll down, and that last drag pulls the footer.
        do {
            val end = !recyclerView.canScrollVertically(1)
            // Each gesture drags from 90% to 30% of the view's height, an upward drag of 60% of
            // the height, with events 16 ms apart.
            listOf(MotionEvent.ACTION_DOWN to 0.9f, MotionEvent.ACTION_MOVE to 0.6f, MotionEvent.ACTION_MOVE to 0.3f, MotionEvent.ACTION_UP to 0.3f)
                .forEachIndexed { i, (action, y) -> dispatchTouchEvent(MotionEvent.obtain(0, i * 16L, action, width / 2f, height * y, 0)) }
            shadowOf(Looper.getMainLooper()).idle()
        } while (!end)
    }

    @Test
    fun hostAccountIsTheSdkUserAcrossSignInsAndSignOut() {
        val phone = "13910009999"
        // The host sign-in carries the phone number and a profile JSON. The nickname later has to
        // appear on the server under the SDK user.
        signIn(phone, """{"nickname":"Ann","avatar":"https://img.example/a.png"}""")
        // No exchange is awaited first. Making an order has to bring about the exchange itself,
        // and until then userId() is null, so the check stays false.
        ChatViewModel().createOrder("s1", "t1")
        await("order under the exchanged uid") { UserSession.userId()?.let { MelterioRoutes.user(it).getAsJsonArray("orders").size() } == 1 }
        val uid = UserSession.userId()!!
        await("name on the server") { MelterioRoutes.user(uid).getAsJsonObject("profile").get("nickname").asString == "Ann" }

        // signed out: the SDK's session goes, and a call without one is refused, not a shared user's
        val orders = open(OrderListActivity::class.java)
        LoginHelper.getInstance().logout(orders)
        // A fresh order list after logout has to show the error status, because the call made
        // without a session is refused.
        val signedOut = open(OrderListActivity::class.java).list(0)
        await("refused") { signedOut.statusView.isShown && signedOut.statusView.text.toString() == app.getString(R.string.chat_status_error) }
        assertEquals("", UserSession.token())
        // a host token the user centre never gave is refused too
        LoginHelper.getInstance().saveSession("forged", TalvavanUserInFo())
        AppNavigator.init()!!.let { latch -> await("refusal") { latch.count == 0L } }
        assertEquals("", UserSession.token())

        // the account signs in again: a new host token, the same SDK user with its unpaid order
        signIn(phone)
        // Signing the same phone in again has to map to the uid recorded before sign-out.
        assertEquals(uid, exchanged())
        val list = open(OrderListActivity::class.java).list(0)
        // The row shows the service title of the order made above and the awaiting-payment label.
        await("order row") { list.recyclerView.texts().containsAll(listOf("情感咨询30分钟", app.getString(R.string.chat_order_wait_pay))) }
    }

    @Test
    fun teacherListByCategoryOpensTeacherPage() {
        // The cate_name extra makes the list load that category's teachers as well as the
        // unfiltered first page.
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
        // Clicking the row opens the teacher page with that teacher's uid in the TEACHER_UID
        // extra.
        assertEquals("t2", next.getStringExtra("TEACHER_UID"))
    }

    @Test
    fun teacherListLoadsASecondPageOnScrolling() {
        val list = open(TeacherListActivity::class.java).list()
        await("first page") { list.items.size == 10 }
        list.swipeToEnd()
        // The footer pull adds a second page, and the item count goes from 10 to 12.
        await("second page") { list.items.size == 12 }
    }

    @Test
    fun orderFromTeacherPageShowsItsCashierPageAndStaysUnpaid() {
        val uid = login()
        val activity = open(TeaHomePageActivity::class.java, "TEACHER_UID" to "t1")
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        await("services") { list.texts().contains("情感咨询30分钟") }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_service_title)?.text == "情感咨询30分钟" }.performClick()
        await("price") { activity.findViewById<TextView>(R.id.tv_service_price).text.contains("99.00") }
        activity.findViewById<View>(R.id.tv_order_now).performClick()
        var pay: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // The also block keeps the intent the first time one is found. The loop ends at that first
        // non-null result.
        await("cashier page") { shadowOf(activity).nextStartedActivityForResult?.also { pay = it } != null }
        assertEquals(ChatWebActivity::class.java.name, activity.started().component!!.className)
        // The first order recorded on the server for this user supplies the trade number the
        // cashier page must show.
        val order = MelterioRoutes.user(uid).getAsJsonArray("orders")[0].asJsonObject.get("out_trade_no").asString
        val url = pay!!.intent.getStringExtra("url")!!
        // The cashier URL from the intent is fetched directly, and its HTML is checked for the
        // order number, service title, price and unpaid label.
        val page = http(url).second
        // Each expected string is also the assertion's message, so a failure names the text that
        // is missing.
        listOf(order, "情感咨询30分钟", "¥99.00", "待支付").forEach { assertTrue(it, page.contains(it)) }
        // paying there: the payment channel answers unpaid
        assertTrue(http(url, "no=$order").second.contains("支付未完成"))
        assertEquals(0, MelterioRoutes.user(uid).getAsJsonArray("orders")[0].asJsonObject.get("status").asInt)
        // the page closed without payment: no chat is opened
        shadowOf(activity).receiveResult(pay!!.intent, Activity.RESULT_CANCELED, null)
        assertEquals(null, activity.started())
    }

    @Test
    fun searchFindsTeachersAndAsksForAKeyword() {
        val activity = open(SearchTeacherActivity::class.java)
        // Searching with the keyword field still empty shows a toast and does not search.
        activity.findViewById<View>(R.id.right).performClick()
        assertEquals(app.getString(R.string.chat_search_tip), ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.title).setText("职业")
        activity.findViewById<View>(R.id.right).performClick()
        val list = activity.list()
        // The keyword gives exactly one result, which is the expected teacher.
        await("search result") { list.items.size == 1 && list.recyclerView.texts().contains("周老师") }
    }

    @Test
    fun teacherPageShowsTeacherServicesPricesAndReviews() {
        val activity = open(TeaHomePageActivity::class.java, "TEACHER_UID" to "t1")
        val top = activity.findViewById<RecyclerView>(R.id.recyclerview_top)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The header list must show the teacher's name and the service list a service title before
        // anything is clicked.
        await("teacher and services") { top.texts().contains("林老师") && list.texts().contains("情感咨询30分钟") }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_service_title)?.text == "情感咨询30分钟" }.performClick()
        await("price") { activity.findViewById<TextView>(R.id.tv_service_price).text.contains("99.00") }
        // pulled down: the page reloads without the price bar and the refresh ends; the teacher bound again keeps
        // the back control moved below the status bar once
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refresh_view)
        // A downward drag from 10% to 90% of the refresh layout's height starts a pull-to-refresh.
        listOf(MotionEvent.ACTION_DOWN to 0.1f, MotionEvent.ACTION_MOVE to 0.2f, MotionEvent.ACTION_MOVE to 0.9f, MotionEvent.ACTION_UP to 0.9f)
            .forEachIndexed { i, (action, y) -> refresh.dispatchTouchEvent(MotionEvent.obtain(0, i * 16L, action, refresh.width / 2f, refresh.height * y, 0)) }
        await("reload") {
            // Idling for 100 ms on each try moves the looper clock forward, so the refresh
            // animation's delayed steps can finish and the state can return to None.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            refresh.state == RefreshState.None && !activity.findViewById<View>(R.id.bottom_view).isShown && list.texts().contains("情感咨询30分钟")
        }
        // After the reload binds the teacher again, the back icon's top padding equals one
        // status-bar height, not two.
        assertEquals(StatusBarHelper.getStatusBarHeight(activity), activity.findViewById<View>(R.id.iv_back).paddingTop)
        // Reviews sit at the end of the adapter, so scrolling to the last item is needed before
        // their rows are bound and readable.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        await("reviews") { list.texts().contains("专业") }
    }

    @Test
    fun allReviewsPagedAndErrorShown() {
        val list = open(EvaluateActivity::class.java, "uid" to "t1").list()
        // The first page holds 10 reviews, and the footer pull brings the count to 13.
        await("reviews") { list.items.size == 10 }
        list.swipeToEnd()
        await("second page") { list.items.size == 13 }
        // A uid the server does not know ends in the list's error status, not in an empty list.
        val missing = open(EvaluateActivity::class.java, "uid" to "nobody").list()
        await("error state") { missing.statusView.isShown && missing.statusView.text.toString() == app.getString(R.string.chat_status_error) }
    }

    @Test
    fun messagesShowConversationsAndServiceMessages() {
        val uid = login()
        // Making an order for the teacher t2 gives the server a chat room whose last message is
        // the order notice.
        ChatViewModel().createOrder("s3", "t2")
        await("order") { MelterioRoutes.user(uid).getAsJsonArray("orders").size() == 1 }
        val activity = open(MessageListActivity::class.java)
        val consult = activity.list(0)
        // the room heard of the order while the user was not in it
        await("conversation") { consult.recyclerView.texts().containsAll(listOf("周老师", "订单待支付：职业规划咨询", "1")) }
        consult.recyclerView.getChildAt(0).performClick()
        assertEquals("t2", activity.started().getStringExtra("uid"))
        val chat = open(com.melterio.sdk.code.ui.chat.ChatActivity::class.java, "uid" to "t2")
        // Opening the chat screen has to clear the room's unread count on the server. pageHelper
        // being set shows the screen has bound.
        await("read") { chat.pageHelper != null && MelterioRoutes.user(uid).getAsJsonArray("rooms")[0].asJsonObject.get("unread").asInt == 0 }
        val again = open(MessageListActivity::class.java).list(0)
        await("no unread") { again.recyclerView.texts().contains("订单待支付：职业规划咨询") }
        // With no unread messages left, the count badge of the first row is hidden.
        assertTrue(!again.recyclerView.getChildAt(0).findViewById<View>(R.id.numTv).isShown)
        // setCurrentItem with smoothScroll false switches to the second tab immediately. Its list
        // is then the second shown BaseListView.
        activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).setCurrentItem(1, false)
        await("service message") { activity.list(1).recyclerView.texts().any { it.contains("订单待支付") } }
    }

    @Test
    fun ordersDeletedOnConfirmation() {
        val uid = login()
        ChatViewModel().createOrder("s1", "t1")
        await("order") { MelterioRoutes.user(uid).getAsJsonArray("orders").size() == 1 }
        val activity = open(OrderListActivity::class.java)
        val list = activity.list(0)
        await("order row") { list.recyclerView.texts().contains("情感咨询30分钟") }
        list.recyclerView.getChildAt(0).findViewById<View>(R.id.iv_del).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The order must be gone both from the server and from the list's items.
        await("deleted on the server") { MelterioRoutes.user(uid).getAsJsonArray("orders").size() == 0 && list.items.isEmpty() }
    }

    @Test
    fun couponsByStateAndUseNow() {
        login()
        val activity = open(CouponListActivity::class.java)
        val list = activity.list(0)
        await("usable coupon") { list.recyclerView.texts().contains("新人咨询券") }
        // Tapping a usable coupon sends the user to the teacher list.
        list.recyclerView.getChildAt(0).performClick()
        assertEquals(TeacherListActivity::class.java.name, activity.started().component!!.className)
    }

    @Test
    fun webPageAnswersUserInfoAndRoutes() {
        login()
        val activity = open(ChatWebActivity::class.java, "url" to "https://gateway.service.example/page")
        // The bridge is built over the activity's WebView, so posted messages are handled just as
        // page calls would be.
        val bridge = ChatWebActivity.JsBridge(activity, activity.webView)
        // The message is JSON with a method name, a callback id and params. The reply is delivered
        // by loading a URL that calls callJsFunc with that id.
        bridge.postMessage("""{"methodName":"getUserInfo","callBackID":"7","params":"{}"}""")
        await("reply") { shadowOf(activity.webView).lastLoadedUrl.contains("callJsFunc('7'") }
        assertTrue(shadowOf(activity.webView).lastLoadedUrl.contains(UserSession.token()!!))
        // MMCGoto carries an action of teacher with t1 as its content and closeWindow false. The
        // teacher page is started synchronously, so no await is needed.
        bridge.postMessage("""{"methodName":"MMCGoto","callBackID":"8","params":"{\"gotoParams\":{\"action\":\"teacher\",\"closeWindow\":false,\"actioncontent\":\"t1\"}}"}""")
        assertEquals("t1", activity.started().getStringExtra("TEACHER_UID"))
    }
}

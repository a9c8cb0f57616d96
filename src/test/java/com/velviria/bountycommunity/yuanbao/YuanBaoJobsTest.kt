/*
 * Drives the yuanbao coin screens against the server that StandInServer.start() runs: top-up on
 * the pay page, gold-coin withdrawal, teacher certification, the question tabs, the H5 page, and
 * coin payment with rewards. Each test signs in its own phone number, so server-side balances and
 * reviews don't mix between tests. Robolectric has no real activity stack, so a child screen's
 * result is carried to its starter by hand with receiveResult. BountyRoutes and PayRoutes change
 * server state between steps, and the imported await polls until asynchronous answers arrive.
 */
package com.velviria.bountycommunity.yuanbao

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.paypal.checkout.CheckoutActivity
import com.talvavan.pay.model.PayChannelModel
import com.velviria.bountycommunity.CommunityLibManager
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.ApplyData
import com.velviria.bountycommunity.question.activity.BountyQuestionActivity
import com.weldano.ziwei.signIn
import com.velviria.bountycommunity.utils.UserArchivesManager
import com.velviria.bountycommunity.utils.showDialog
import com.velviria.bountycommunity.yuanbao.activity.*
import com.velviria.bountycommunity.yuanbao.dialog.AuthenticationSubmitDialog
import com.velviria.bountycommunity.yuanbao.dialog.ChangeIdentityDialog
import com.velviria.bountycommunity.yuanbao.fragment.YuanBaoPayFragment
import com.weldano.ziwei.await
import oms.mmc.fast.base.startup.ContextInitializer
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.web.WebIntentParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import paycallback.PayCallback
import provider.ActivityProvider
import standin.BountyRoutes
import standin.PayRoutes
import standin.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class YuanBaoJobsTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test, so the server is up and the context is initialised before any screen
     * opens.
     */
    @Before
    fun server() {
        StandInServer.start()
        ContextInitializer().create(app)
        ActivityProvider.getInstance()
    }

    /**
     * Returns what signIn returns. Tests use it as the token in server URLs and BountyRoutes
     * calls.
     */
    private fun login(phone: String) = signIn(phone, """{"nickname":"小元","birthday":631152000,"gender":1}""")

    /**
     * setup() takes the activity all the way to resumed and visible. The default intent targets A
     * and carries no extras.
     */
    private inline fun <reified A : Activity> open(intent: Intent = Intent(app, A::class.java)): A =
        Robolectric.buildActivity(A::class.java, intent).setup().get()

    /**
     * Advances the main looper by 1 s first, so delayed work posted by the screen runs before the
     * click. Idling again afterwards lets the click's posted effects finish before the caller
     * asserts.
     */
    private fun Activity.tap(id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        window.decorView.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A view that does not exist counts as not shown, so no null check is needed.
     */
    private fun Activity.shows(id: Int) = window.decorView.findViewById<View>(id)?.isShown == true

    private fun Activity.topRight(bar: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        findViewById<TopBarView>(bar).rightContainer.performClick()
    }

    /**
     * Takes the next started activity off the shadow's queue, so each call sees a newer start. It
     * throws if that intent carries no WebIntentParams.
     */
    private fun Activity.webUrl() = shadowOf(this).nextStartedActivity.getParcelableExtra<WebIntentParams>("com_velviria_web_intent_params")!!.url

    /** On the yuanbao pay page: pays with PayPal and comes back from its checkout, the order paid there or not. */
    private fun payWithPayPal(page: ActivityController<YuanBaoPayActivity>, paid: Boolean) {
        // The pay channels load asynchronously, so the list is polled until its adapter has rows.
        val list = page.get().findViewById<ListView>(com.talvavan.pay.R.id.pay_list_view)
        await("channels") { (list.adapter?.count ?: 0) > 0 }
        // first throws if no channel is marked paypal_app, which ends the test there.
        val paypal = (0 until list.count).first { (list.adapter.getItem(it) as PayChannelModel).mark == "paypal_app" }
        list.performItemClick(list, paypal, paypal.toLong())
        page.get().findViewById<View>(com.talvavan.pay.R.id.pay_confirm_btn).performClick()
        // The confirm button only counts once the checkout activity has been started.
        await("checkout") { shadowOf(page.get()).nextStartedActivity?.component?.className == CheckoutActivity::class.java.name }
        val fragment = page.get().supportFragmentManager.findFragmentById(com.talvavan.pay.R.id.pay_container) as YuanBaoPayFragment
        // A paid order has to be marked on the server before the resume below, because the page
        // checks the order when it comes back.
        if (paid) PayRoutes.markPaid(fragment.payOrderModel.orderId)
        // A pause followed by resume stands for returning from the checkout screen.
        page.pause().resume()
    }

    /**
     * Returns null when there is no dialog or it has no pay message view, so callers can simply
     * poll it.
     */
    private fun failureShown() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(com.talvavan.pay.R.id.pay_dialog_message)?.text?.toString()

    /**
     * The main screen is started with is_auto_finish_after_pay_result, so it returns the pay
     * page's outcome to its own caller when it closes.
     */
    @Test
    fun topUpPaysOnThePayPageAndAnswers10086WithPayStatus() {
        login("13900002101")
        val main = open<YuanBaoMainActivity>(Intent(app, YuanBaoMainActivity::class.java).putExtra("is_auto_finish_after_pay_result", true))
        // The top-up page lists six tiers.
        assertEquals(6, main.findViewById<RecyclerView>(R.id.rvPayList).adapter!!.itemCount)
        main.topRight(R.id.titleBar)
        assertEquals(YuanBaoDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        val pay = ArrayList<View>().also { main.window.decorView.findViewsWithText(it, "立即充值", View.FIND_VIEWS_WITH_TEXT) }
        pay[0].performClick()
        // The intent started for a result is kept so the pay page's result can be routed back to
        // main later.
        val started = shadowOf(main).nextStartedActivityForResult.intent
        val payPage = Robolectric.buildActivity(YuanBaoPayActivity::class.java, started).setup()
        // PayPal's checkout pays nothing here: back from it, the order is checked and the failure shown
        payWithPayPal(payPage, paid = false)
        // Each poll also moves the looper on by 1 s, so delayed dialog work can run.
        await("failure") { shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); failureShown() == "支付未成功，如已扣款请联系客服" }
        ShadowDialog.getLatestDialog().dismiss()
        val page = payPage.get()
        // Leaving the pay page sets its result, which main receives below.
        page.onBackPressed()
        main.tap(R.id.tvAgreement)
        assertTrue(main.webUrl().contains("recharge.html"))
        // The pay page's result code and intent are copied to main, because Robolectric does not
        // deliver them itself.
        shadowOf(main).receiveResult(started, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        main.onBackPressed()
        // Leaving main passes the outcome on as result code 10086, with pay_status 4 in the
        // intent.
        assertEquals(10086, shadowOf(main).resultCode)
        assertEquals(4, shadowOf(main).resultIntent.getIntExtra("pay_status", 0))
    }

    /**
     * The application is filed first and the test waits for its ApplyData before any withdrawal
     * screen opens.
     */
    @Test
    fun withdrawalNeeds200GoldCoinsIsKeptAndListedAndTheQrCodeIsSavedAfterThePermission() {
        val token = login("13900002102")
        var applied: ApplyData? = null
        YuanBaoRepository.submitApply("李四", "wx2", "教师", "六爻", "五年", { applied = it }, {})
        await("application") { applied != null }
        val screen = open<GoldCoinWithdrawalActivity>()
        // The balance starts at 0, so tapping withdraw shows the not-enough dialog and not a
        // payout page.
        await("coins") { screen.findViewById<TextView>(R.id.vMyCoinCountTv).text == "0" }
        screen.tap(R.id.vGoWithDrawalTv)
        assertTrue(screen.shows(R.id.vGoldCoinNotEnoughSureTv))
        screen.tap(R.id.vGoldCoinNotEnoughSureTv)
        screen.topRight(R.id.vTopBarView)
        // The record link carries the session token.
        assertTrue(screen.webUrl().contains("/appone/payouts/record?token=$token"))
        // The server credits 200 coins. A freshly opened screen is needed to read the new balance.
        BountyRoutes.earn(token, 200)
        val url = open<GoldCoinWithdrawalActivity>().run {
            await("coins") { findViewById<TextView>(R.id.vMyCoinCountTv).text == "200" }
            tap(R.id.vGoWithDrawalTv)
            webUrl()
        }
        // With 200 coins, withdraw opens the payout page with the token and amount=200.
        assertTrue(url, url.contains("/appone/payouts/info?token=$token&amount=200"))
        // the withdrawal page's form, sent as the user sends it
        assertTrue(URL(url).readText().contains("<form method=\"post\">"))
        // Setting doOutput sends the form field as a POST body, as the page's form would.
        val sent = (URL(url).openConnection() as HttpURLConnection).apply { doOutput = true; outputStream.write("platform=%E5%BE%AE%E4%BF%A1".toByteArray()) }
        assertTrue(sent.inputStream.readBytes().decodeToString().contains("提现申请已提交"))
        val after = open<GoldCoinWithdrawalActivity>()
        // The submitted withdrawal takes all 200 coins off the balance.
        await("coins taken off") { after.findViewById<TextView>(R.id.vMyCoinCountTv).text == "0" }
        val records = open<WithdrawalRecordActivity>().findViewById<RecyclerView>(R.id.vRecyclerView)
        // The list has two rows: a total at position 0 and one record at position 1.
        await("records") { records.adapter!!.itemCount == 2 }
        // An id of 0 means the row's itemView is itself the TextView.
        fun row(i: Int, id: Int) = records.findViewHolderForAdapterPosition(i)!!.itemView.let { if (id == 0) it else it.findViewById(id) } as TextView
        assertEquals(listOf("累计提现200金币", "200", "微信"), listOf(row(0, 0), row(1, R.id.vWithdrawalAmountTv), row(1, R.id.vWithdrawalPlatformTv)).map { it.text.toString() })
        val process = open<WithdrawalProcessActivity>()
        // Cancelling the save choice requests no permission. Choosing save asks for
        // WRITE_EXTERNAL_STORAGE.
        process.findViewById<View>(R.id.vQrCodeIv).performLongClick()
        process.tap(R.id.vSaveImgCancelTv)
        assertEquals(null, shadowOf(process).lastRequestedPermission)
        process.findViewById<View>(R.id.vQrCodeIv).performLongClick()
        process.tap(R.id.vSaveImgTv)
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(process).lastRequestedPermission.requestedPermissions[0])
    }

    /**
     * Certification needs all five fields. While the review is pending, switching to teacher only
     * shows a toast. After BountyRoutes.review approves it, the dialog reports choice 1.
     */
    @Test
    fun applicationGoesToReviewAndOnlyACertifiedTeacherSwitchesIdentity() {
        // signed out, the server refuses the state: the form says so
        open<UserAuthenticationActivity>()
        await("refusal") { ShadowToast.getTextOfLatestToast() == "请先登录" }
        login("13900002103")
        var added = 0
        // Counts how often the submit dialog's add-teacher action fires. The assert below expects
        // exactly one call.
        CommunityLibManager.instanceLazy.submitDialogCallback = object : AuthenticationSubmitDialog.SubmitListener {
            override fun goAddTeacher() { added++ }
            override fun onSelfServiceClick() {}
        }
        val form = open<UserAuthenticationActivity>()
        val fields = listOf(R.id.vInfoFirstEt, R.id.vInfoSecondEt, R.id.vInfoThirdEt, R.id.vInfoFourthEt, R.id.vInfoFifthEt)
        fields.dropLast(1).forEach { form.findViewById<EditText>(it).setText("王五") }
        // With the fifth field empty, submit does not bring up the dialog's add-teacher button.
        form.tap(R.id.vAuthenticationSubmitTv)
        assertTrue(!form.shows(R.id.vSubmitAndAddTeacher))
        form.findViewById<EditText>(fields.last()).setText("三年")
        form.tap(R.id.vAuthenticationSubmitTv)
        form.tap(R.id.vSubmitAndAddTeacher)
        // Choosing add-teacher submits the form, and the form finishes once the server answers.
        await("submitted") { form.isFinishing }
        assertEquals(1, added)

        val certified = open<CertifiedTeacherActivity>()
        // While the review is pending, the certified page forwards to CommitCheckActivity.
        await("review page") { shadowOf(certified).nextStartedActivity?.component?.className == CommitCheckActivity::class.java.name }
        assertEquals("王五", open<CommitCheckActivity>().findViewById<TextView>(R.id.vCheckInfoNameTv).text)
        var chosen = -1
        // Shows the identity dialog and taps the teacher option. The wait ends when that option is
        // no longer shown, which means the server's state has been read.
        fun switchToTeacher() {
            ChangeIdentityDialog(certified) { chosen = it }.showDialog()
            certified.tap(R.id.vIdentity_TeacherLayout)
            await("server state") { !certified.shows(R.id.vIdentity_TeacherLayout) }
        }
        switchToTeacher()
        // During review no identity is chosen and the pending toast is shown.
        assertEquals(-1 to "您的认证申请正在审核中，请耐心等待", chosen to ShadowToast.getTextOfLatestToast())
        BountyRoutes.review("13900002103", true)
        switchToTeacher()
        assertEquals(1, chosen)
    }

    /**
     * The archive is loaded first. With no questions, the empty state's action opens the question
     * square.
     */
    @Test
    fun myQuestionPagesHaveThreeTabsAndTheEmptyPageLeadsToTheSquare() {
        login("13900002104")
        var archive: Any? = null
        UserArchivesManager.getInstance().requestArchives(app, null) { archive = it }
        await("archive") { archive != null }
        val pager = open<OfferARewardQuestionActivity>()
        assertEquals(3, pager.findViewById<TabLayout>(R.id.vTabLayout).tabCount)
        await("empty list") { pager.shows(R.id.vStatusAction) }
        pager.tap(R.id.vStatusAction)
        assertEquals(BountyQuestionActivity::class.java.name, shadowOf(pager).nextStartedActivity.component!!.className)
    }

    /**
     * The app name and company are added with &, because the URL already has a query.
     */
    @Test
    fun h5PageAddsAppNameAndCompanyToTheUrl() {
        val page = open<CommunityH5Activity>(Intent(app, CommunityH5Activity::class.java).putExtra("url", "https://rule.example/a?x=1").putExtra("title", "规则"))
        val loaded = shadowOf(page.findViewById<WebView>(R.id.RewardRuleWebView)).lastLoadedUrl
        assertEquals("https://rule.example/a?x=1&app_name=ziwei&company=weldano", loaded)
    }

    /**
     * The account starts with 100 coins. Paying 30 and rewarding 20 leaves a balance of 50.0.
     * Needing 80 against 50 brings up the not-enough dialog, and topping up the first tier of 50
     * gives onRecharged(100.0).
     */
    @Test
    fun coinsArePaidAndRewardedOnTheServerAndShortBalancesOfferATopUp() {
        val token = login("13900002106")
        BountyRoutes.credit(token, 100.0)
        val host = open<YuanBaoDetailActivity>()
        val answers = ArrayList<Any?>()
        // The callback receives the payment answer's code, which is 200 on success.
        YuanBaoRepository.payYuanBao(host, 7, 1, CommunityLibManager.instanceLazy.payPointId, 30f) { answers.add(it?.code) }
        await("consumed") { answers.size == 1 }
        YuanBaoRepository.checkAndReward(host, "c6", 20) { answers.add(it) }
        await("rewarded") { answers.size == 2 }
        YuanBaoRepository.getYuanBaoBalance { answers.add(it) }
        await("balance") { answers.size == 3 }
        assertEquals(listOf(200, true, "50.0"), answers)
        // The reward is recorded on the server under the question id c6.
        assertEquals(20, BountyRoutes.REWARDS["c6"])
        val orders = open<YuanBaoOrderRecordActivity>().findViewById<RecyclerView>(R.id.vRecyclerView)
        await("order row") { orders.adapter!!.itemCount == 1 }
        val time = orders.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.vOrderTimeTv).text.toString()
        // Order times are shown as yyyy-MM-dd HH:mm:ss.
        assertTrue(time, time.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))

        var outcome = ""
        YuanBaoRepository.ensureYuanBaoEnough(host, 80.0, object : PayCallback {
            override fun onEnough(balance: Double) { outcome = "enough" }
            override fun onNotEnough(balance: Double) {}
            override fun onBalanceFailed() { outcome = "failed" }
            override fun onRecharged(balance: Double) { outcome = "recharged $balance" }
            override fun onCancel() { outcome = "cancel" }
            override fun onFailure() { outcome = "failure" }
        })
        await("not enough dialog") { host.shows(R.id.vYuanBaoNotEnoughSureTv) }
        host.tap(R.id.vYuanBaoNotEnoughSureTv)
        // The host starts the top-up screen for a result. The same intent is used to open it and
        // later to route its result back.
        val topUp = shadowOf(host).nextStartedActivityForResult.intent
        val main = open<YuanBaoMainActivity>(topUp)
        ArrayList<View>().also { main.window.decorView.findViewsWithText(it, "立即充值", View.FIND_VIEWS_WITH_TEXT) }[0].performClick()
        val started = shadowOf(main).nextStartedActivityForResult.intent
        val page = Robolectric.buildActivity(YuanBaoPayActivity::class.java, started).setup()
        // the first tier, 50 coins, paid on the pay platform (a test's call): the page finds the order paid
        payWithPayPal(page, paid = true)
        await("paid") { page.get().isFinishing }
        // Results are chained by hand: pay page to main, then main to host, and the host's
        // PayCallback then sees the recharge.
        shadowOf(main).receiveResult(started, shadowOf(page.get()).resultCode, shadowOf(page.get()).resultIntent)
        await("fresh balance") { main.isFinishing }
        shadowOf(host).receiveResult(topUp, shadowOf(main).resultCode, shadowOf(main).resultIntent)
        assertEquals("recharged 100.0", outcome)
    }
}

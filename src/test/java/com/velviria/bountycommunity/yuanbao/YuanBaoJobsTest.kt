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
import com.google.gson.Gson
import com.velviria.bountycommunity.CommunityLibManager
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.ApplyData
import com.velviria.bountycommunity.question.activity.BountyQuestionActivity
import com.velviria.bountycommunity.utils.UserArchivesManager
import com.velviria.bountycommunity.utils.showDialog
import com.velviria.bountycommunity.yuanbao.activity.*
import com.velviria.bountycommunity.yuanbao.dialog.AuthenticationSubmitDialog
import com.velviria.bountycommunity.yuanbao.dialog.ChangeIdentityDialog
import com.velviria.talvavan.login.http.TalvavanUserInFo
import com.weldano.ziwei.await
import oms.mmc.fast.base.startup.ContextInitializer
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
import paycallback.PayCallback
import provider.KeyBoardLauncher
import standin.BountyRoutes
import standin.StandInServer
import y8.LoginHelper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class YuanBaoJobsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        StandInServer.start()
        ContextInitializer().create(app)
        KeyBoardLauncher.getInstance()
    }

    private fun login(token: String) = LoginHelper.getInstance().saveSession(token,
        Gson().fromJson("""{"user_id":"$token","nickname":"小元","birthday":631152000,"gender":1}""", TalvavanUserInFo::class.java))

    private inline fun <reified A : Activity> open(intent: Intent = Intent(app, A::class.java)): A =
        Robolectric.buildActivity(A::class.java, intent).setup().get()

    private fun Activity.tap(id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        window.decorView.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.shows(id: Int) = window.decorView.findViewById<View>(id)?.isShown == true

    @Test
    fun topUpPaysOnThePayPageAndAnswers10086WithPayStatus() {
        login("yb1")
        val main = open<YuanBaoMainActivity>(Intent(app, YuanBaoMainActivity::class.java).putExtra("is_auto_finish_after_pay_result", true))
        assertEquals(6, main.findViewById<RecyclerView>(R.id.rvPayList).adapter!!.itemCount)
        val pay = ArrayList<View>().also { main.window.decorView.findViewsWithText(it, "立即充值", View.FIND_VIEWS_WITH_TEXT) }
        pay[0].performClick()
        val started = shadowOf(main).nextStartedActivityForResult.intent
        val page = open<YuanBaoPayActivity>(started)
        await("channels") { (page.findViewById<ListView>(com.talvavan.pay.R.id.pay_list_view).adapter?.count ?: 0) > 0 }
        page.onBackPressed()
        main.tap(R.id.tvAgreement)
        assertTrue(shadowOf(main).nextStartedActivity.getParcelableExtra<WebIntentParams>("com_velviria_web_intent_params")!!.url.contains("recharge.html"))
        shadowOf(main).receiveResult(started, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        main.onBackPressed()
        assertEquals(10086, shadowOf(main).resultCode)
        assertEquals(4, shadowOf(main).resultIntent.getIntExtra("pay_status", 0))
    }

    @Test
    fun withdrawalNeeds200GoldCoinsAndTheQrCodeIsSavedAfterThePermission() {
        login("yb2")
        var applied: ApplyData? = null
        YuanBaoRepository.submitApply("李四", "wx2", "教师", "六爻", "五年", { applied = it }, {})
        await("application") { applied != null }
        val screen = open<GoldCoinWithdrawalActivity>()
        await("coins") { screen.findViewById<TextView>(R.id.vMyCoinCountTv).text == "0" }
        screen.tap(R.id.vGoWithDrawalTv)
        assertTrue(screen.shows(R.id.vGoldCoinNotEnoughSureTv))
        screen.tap(R.id.vGoldCoinNotEnoughSureTv)
        BountyRoutes.earn("yb2", 200)
        Robolectric.buildActivity(GoldCoinWithdrawalActivity::class.java).setup().get().apply {
            await("coins") { findViewById<TextView>(R.id.vMyCoinCountTv).text == "200" }
            tap(R.id.vGoWithDrawalTv)
            val url = shadowOf(this).nextStartedActivity.getParcelableExtra<WebIntentParams>("com_velviria_web_intent_params")!!.url
            assertTrue(url, url.contains("/appone/payouts/info?token=yb2&amount=200"))
        }
        val process = open<WithdrawalProcessActivity>()
        process.findViewById<View>(R.id.vQrCodeIv).performLongClick()
        process.tap(R.id.vSaveImgCancelTv)
        assertEquals(null, shadowOf(process).lastRequestedPermission)
        process.findViewById<View>(R.id.vQrCodeIv).performLongClick()
        process.tap(R.id.vSaveImgTv)
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(process).lastRequestedPermission.requestedPermissions[0])
    }

    @Test
    fun applicationGoesToReviewAndOnlyACertifiedTeacherSwitchesIdentity() {
        login("yb3")
        var added = 0
        CommunityLibManager.instanceLazy.submitDialogCallback = object : AuthenticationSubmitDialog.SubmitListener {
            override fun goAddTeacher() { added++ }
            override fun onSelfServiceClick() {}
        }
        val form = open<UserAuthenticationActivity>()
        val fields = listOf(R.id.vInfoFirstEt, R.id.vInfoSecondEt, R.id.vInfoThirdEt, R.id.vInfoFourthEt, R.id.vInfoFifthEt)
        fields.dropLast(1).forEach { form.findViewById<EditText>(it).setText("王五") }
        form.tap(R.id.vAuthenticationSubmitTv)
        assertTrue(!form.shows(R.id.vSubmitAndAddTeacher))
        form.findViewById<EditText>(fields.last()).setText("三年")
        form.tap(R.id.vAuthenticationSubmitTv)
        form.tap(R.id.vSubmitAndAddTeacher)
        await("submitted") { form.isFinishing }
        assertEquals(1, added)

        val certified = open<CertifiedTeacherActivity>()
        await("review page") { shadowOf(certified).nextStartedActivity?.component?.className == CommitCheckActivity::class.java.name }
        assertEquals("王五", open<CommitCheckActivity>().findViewById<TextView>(R.id.vCheckInfoNameTv).text)
        var chosen = -1
        fun switchToTeacher() {
            ChangeIdentityDialog(certified) { chosen = it }.showDialog()
            certified.tap(R.id.vIdentity_TeacherLayout)
            await("server state") { !certified.shows(R.id.vIdentity_TeacherLayout) }
        }
        switchToTeacher()
        assertEquals(-1, chosen)
        BountyRoutes.certify("yb3")
        switchToTeacher()
        assertEquals(1, chosen)
    }

    @Test
    fun myQuestionPagesHaveThreeTabsAndTheEmptyPageLeadsToTheSquare() {
        login("yb4")
        var archive: Any? = null
        UserArchivesManager.getInstance().requestArchives(app, null) { archive = it }
        await("archive") { archive != null }
        val pager = open<OfferARewardQuestionActivity>()
        assertEquals(3, pager.findViewById<TabLayout>(R.id.vTabLayout).tabCount)
        await("empty list") { pager.shows(R.id.vStatusAction) }
        pager.tap(R.id.vStatusAction)
        assertEquals(BountyQuestionActivity::class.java.name, shadowOf(pager).nextStartedActivity.component!!.className)
    }

    @Test
    fun h5PageAddsAppNameAndCompanyToTheUrl() {
        val page = open<CommunityH5Activity>(Intent(app, CommunityH5Activity::class.java).putExtra("url", "https://rule.example/a?x=1").putExtra("title", "规则"))
        val loaded = shadowOf(page.findViewById<WebView>(R.id.RewardRuleWebView)).lastLoadedUrl
        assertEquals("https://rule.example/a?x=1&app_name=ziwei&company=weldano", loaded)
    }

    @Test
    fun coinsArePaidAndRewardedOnTheServerAndShortBalancesOfferATopUp() {
        login("yb6")
        BountyRoutes.credit("yb6", 100.0)
        val host = open<YuanBaoDetailActivity>()
        val answers = ArrayList<Any?>()
        YuanBaoRepository.payYuanBao(host, 7, 1, CommunityLibManager.instanceLazy.payPointId, 30f) { answers.add(it?.code) }
        await("consumed") { answers.size == 1 }
        YuanBaoRepository.checkAndReward(host, "c6", 20) { answers.add(it) }
        await("rewarded") { answers.size == 2 }
        YuanBaoRepository.getYuanBaoBalance { answers.add(it) }
        await("balance") { answers.size == 3 }
        assertEquals(listOf(200, true, "50.0"), answers)
        assertEquals(20, BountyRoutes.REWARDS["c6"])
        val orders = open<YuanBaoOrderRecordActivity>().findViewById<RecyclerView>(R.id.vRecyclerView)
        await("order row") { orders.adapter!!.itemCount == 1 }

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
        val topUp = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(YuanBaoMainActivity::class.java.name, topUp.component!!.className)
        shadowOf(host).receiveResult(topUp, 10086, Intent().putExtra("pay_status", 2).putExtra("yuanbao_balance", 130.0))
        assertEquals("recharged 130.0", outcome)
    }
}

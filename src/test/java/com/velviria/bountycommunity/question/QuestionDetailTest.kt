/*
 * Checks the question detail flow per account against server data. ask() publishes a question for
 * the signed-in user with their archive and reports its coins spent through QuestionRoutes unless
 * paid is false. The first test looks at another user's question: it starts with one locked
 * answer, and unlocking, collecting and replying take effect only for the account that does them.
 * An unpaid question shows nothing to other accounts. The second test drives the asker's actions
 * on the screen (chart toggle, like, collect, reply, reward, accept) and checks them after a
 * reload and in both users' coin figures.
 */
package com.velviria.bountycommunity.question

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiConfig
import api.ApiUrls
import api.BountyApi
import com.velviria.bountycommunity.bean.BountyQuestionAskListBean
import com.velviria.bountycommunity.bean.QuestionDetailTopUserInfoBean
import com.weldano.ziwei.signIn
import oms.mmc.fast.ext.getHttpModel
import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.BountyQuestionPublishResultBean
import com.velviria.bountycommunity.bean.CommonRespBean
import com.velviria.bountycommunity.bean.QuestionCommentItemBean
import com.velviria.bountycommunity.bean.UserArchivesInfoBean
import com.velviria.bountycommunity.question.activity.QuestionDetailActivity
import com.velviria.bountycommunity.question.viewmodel.QuestionDetailViewModel
import com.velviria.bountycommunity.utils.UserArchivesManager
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import com.nlf.calendar.Solar
import kotlinx.coroutines.runBlocking
import oms.mmc.fast.ext.postHttpModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import standin.BountyRoutes
import standin.QuestionRoutes
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import y8.LoginHelper

@RunWith(RobolectricTestRunner::class)
class QuestionDetailTest {

    private fun <T> await(read: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        error("timed out")
    }

    /** The signed-in user asks [content] with their archive, and pays when [paid]; returns the question's id. */
    private fun ask(content: String, paid: Boolean = true): String {
        var archive: UserArchivesInfoBean? = null
        UserArchivesManager.getInstance().requestArchives(RuntimeEnvironment.getApplication(), null) { archive = it }
        val params = HttpParams().apply {
            put("content", content); put("category_id", "1"); put("package_id", "1")
            // await blocks here until the archive request delivers, so record_id is the signed-in
            // user's record.
            put("record_id", await { archive }.recordId); put("access", "public")
        }
        val askId = runBlocking { postHttpModel<CommonRespBean<BountyQuestionPublishResultBean>>(BountyApi.getPublishQuestionUrl(), params, ApiUrls.userHeaders()) }
            .data!!.data!!.ask_id.toString()
        // A question asked with paid = false stays unpaid, which the first test uses to check it
        // is hidden from another account.
        if (paid) QuestionRoutes.onCoinsSpent(askId)
        return askId
    }

    @Test
    fun anotherUsersQuestionShowsItsAskerAndOneLockedAnswerAndEachAccountUnlocksOrAnswersAndCollectsForItself() {
        signIn("13900000201", """{"nickname":"小甲","birthday":631152000,"gender":0}""")
        val params = HttpParams().apply { put("category_id", 1); put("page", 1); put("size", 10) }
        // single() requires exactly one question by s1 on this page and fails otherwise, so askId
        // is another user's question.
        val askId = runBlocking { getHttpModel<CommonRespBean<BountyQuestionAskListBean>>(ApiConfig.questionListUrl(), params) }
            .data!!.data!!.list.single { it.userId == "s1" }.id.toString()
        val draft = ask("何时置业", paid = false)
        fun load(id: String): List<Any> {
            var list: List<Any>? = null
            QuestionDetailViewModel().apply { this.askId = id }.loadQuestionDetail { list = it }
            return await { list }
        }
        fun locks() = load(askId).filterIsInstance<QuestionCommentItemBean>().map { it.isNeedLockContent }
        fun collected() = load(askId).filterIsInstance<QuestionDetailTopUserInfoBean>().single().questionInfo.isCollected()
        assertEquals(listOf(true), locks())

        val vm = QuestionDetailViewModel().apply { this.askId = askId }
        val done = ArrayList<Boolean>()
        // The await below waits for both callbacks without looking at their ok values; the
        // reloaded detail after it shows whether they took effect.
        vm.watchOtherAnswers { ok, _ -> done.add(ok) }
        vm.changeCollectStatus { ok, _ -> done.add(ok) }
        await { done.takeIf { it.size == 2 } }
        // After unlocking, three answers come back and none is locked, where before only one
        // locked answer was listed.
        assertEquals(listOf(false, false, false) to true, locks() to collected())

        val intent = Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity::class.java).putExtra("questionId", askId)
        val screen = Robolectric.buildActivity(QuestionDetailActivity::class.java, intent).setup().get()
        val card = await { screen.findViewById<TextView>(R.id.tvArchiveInfo) }
        assertEquals("林晓" to "女  1992年03月15日 08:30  一九九二年二月十二 辰时", screen.findViewById<TextView>(R.id.tvArchiveName).text.toString() to card.text.toString())

        signIn("13900000202", """{"nickname":"小乙","birthday":631152000,"gender":1}""")
        // Under the second account, the first account's unlock and collect do not show: there is
        // one locked answer and the question is not collected.
        assertEquals(listOf(true) to false, locks() to collected())
        // The unpaid question loads as an empty list for an account other than its asker.
        assertEquals(emptyList<Any>(), load(draft))
        var sent: Boolean? = null
        QuestionDetailViewModel().apply { this.askId = askId }.submitReply("三年内宜先租后买") { ok, _ -> sent = ok }
        await { sent }
        // Replying unlocks the answers for this account and adds its own reply, giving four
        // unlocked answers.
        assertEquals(listOf(false, false, false, false), locks())
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun theAskerLikesRepliesCollectsAcceptsAndRewardsAnAnswerOnTheScreenAndSeesItAfterAReload() {
        val app = RuntimeEnvironment.getApplication()
        val teacher = signIn("13900000203", """{"nickname":"李大师"}""")
        val teacherUser = LoginHelper.getInstance().userInfo
        var applied = false
        YuanBaoRepository.submitApply("李", "wx3", "命理师", "八字", "十年", { applied = true }, { })
        await { applied.takeIf { it } }
        BountyRoutes.review("13900000203", true)
        val token = signIn("13900000204", """{"nickname":"小红","birthday":631152000,"gender":1}""")
        val askId = ask("何时换工作")
        // The answer is posted under the teacher's userCenterId, which is what ties the reward to
        // the teacher's income at the end.
        val answerId = QuestionRoutes.answer(askId, teacherUser.userCenterId, "李大师", "明年春")
        val intent = Intent(app, QuestionDetailActivity::class.java).putExtra("questionId", askId)
        fun open() = Robolectric.buildActivity(QuestionDetailActivity::class.java, intent).setup().get()
        var screen = open()
        // view() searches whatever screen holds at call time, so after the reassignment below it
        // looks at the reloaded screen.
        fun view(id: Int) = await { screen.window.decorView.rootView.findViewById<View>(id)?.takeIf { it.isShown } }
        fun click(id: Int) = view(id).performClick().also { // then waits for the loading popup to go
            // One second of virtual time lets delayed posts run before polling for the loading
            // popup to be detached.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            await<Boolean> { true.takeIf { screen.loadingPopup?.parent == null } }
        }

        click(R.id.tvPaiPanShowHide)
        // The asker's birthday, 631152000, is epoch seconds. It is turned into local date and time
        // in the system zone with seconds set to zero. The four pillars from the lunar library's
        // eightChar are the expected values.
        val born = LocalDateTime.ofInstant(Instant.ofEpochSecond(631152000), ZoneId.systemDefault())
        val pillars = Solar.fromYmdHms(born.year, born.monthValue, born.dayOfMonth, born.hour, born.minute, 0).lunar.eightChar
            .let { listOf(it.year, it.month, it.day, it.time) }
        // Each pillar column's text is its TianGan row followed by its DiZhi row, matching the
        // two-character pillar strings.
        val drawn = listOf(R.id.tvValue3, R.id.tvValue4, R.id.tvValue5, R.id.tvValue6).map { id ->
            listOf(R.id.XiPanLineTianGan, R.id.XiPanLineDiZhi).joinToString("") { view(it).findViewById<TextView>(id).text.toString() }
        }
        assertEquals(pillars, drawn)
        click(R.id.tvPaiPanShowHide)

        click(R.id.QuestionDetailItemSingleAnswerTvLike)
        click(R.id.QuestionDetailIvTopCollect)
        click(R.id.QuestionDetailItemSingleAnswerTvReply)
        (view(R.id.QuestionAddReplyDialogEtInput) as TextView).text = "谢谢大师"
        click(R.id.QuestionAddReplyDialogTvConfirm)
        click(R.id.QuestionDetailItemSingleAnswerTvReward)
        click(R.id.QuestionRewardDialogTvItem2)
        // Confirmed without the loading-popup wait; the next click() waits for the not-enough
        // dialog's cancel button to be shown.
        view(R.id.QuestionRewardDialogTvConfirm).performClick()
        click(R.id.vYuanBaoNotEnoughCancelTv)
        assertEquals(null, BountyRoutes.REWARDS[answerId])
        BountyRoutes.credit(token, 50.0)
        click(R.id.QuestionDetailItemSingleAnswerTvReward)
        click(R.id.QuestionRewardDialogTvItem2)
        click(R.id.QuestionRewardDialogTvConfirm)
        click(R.id.QuestionDetailItemSingleAnswerTvAccept)
        click(R.id.QuestionAcceptDialogTvConfirm)
        // Item 2 is asserted as a 20-coin reward, recorded against the answer once the second
        // confirm went through.
        assertEquals(20, await { BountyRoutes.REWARDS[answerId] })

        screen = open()
        click(R.id.QuestionDetailItemSingleAnswerLlShowHideReply)
        fun text(id: Int) = (view(id) as TextView).text.toString()
        assertEquals(listOf("1", "谢谢大师", true, R.drawable.question_detail_ic_collect_selected),
            listOf(text(R.id.QuestionDetailItemSingleAnswerTvLike), text(R.id.QuestionDetailItemSingleReplyTvContent),
                view(R.id.QuestionDetailItemSingleAnswerIvAcceptedFlag).isShown,
                shadowOf((view(R.id.QuestionDetailIvTopCollect) as ImageView).drawable).createdFromResId))
        var balance: String? = null
        YuanBaoRepository.getYuanBaoBalance { balance = it }
        // With the 50 credited, exactly 30 must be left after the 20-coin reward.
        assertEquals(30.0, await { balance }.toDouble(), 0.0)

        // Switching back to the teacher's saved session lets the teacher's certified data show the
        // reward as income.
        LoginHelper.getInstance().saveSession(teacher, teacherUser)
        var income: String? = null
        YuanBaoRepository.getTeacherCertified { bean, _ -> income = bean?.data?.info?.income_coin }
        assertEquals("20", await { income })
    }
}

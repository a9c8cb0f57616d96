package com.velviria.bountycommunity.question

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.BountyApi
import com.google.gson.Gson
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
import com.velviria.talvavan.login.http.TalvavanUserInFo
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
import standin.StandInServer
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

    /** The logged-in user [id] asks [content] (coins spent); returns the question's id. */
    private fun ask(id: String, token: String, content: String): String {
        StandInServer.start()
        val user = Gson().fromJson("""{"user_id":"$id","nickname":"小红","birthday":631152000,"gender":1}""", TalvavanUserInFo::class.java)
        LoginHelper.getInstance().saveSession(token, user)
        var archive: UserArchivesInfoBean? = null
        UserArchivesManager.getInstance().requestArchives(RuntimeEnvironment.getApplication(), null) { archive = it }
        val params = HttpParams().apply {
            put("content", content); put("category_id", "1"); put("package_id", "1")
            put("record_id", await { archive }.recordId); put("access", "public")
        }
        val askId = runBlocking { postHttpModel<CommonRespBean<BountyQuestionPublishResultBean>>(BountyApi.getPublishQuestionUrl(), params) }
            .data!!.data!!.ask_id.toString()
        QuestionRoutes.onCoinsSpent(askId)
        return askId
    }

    @Test
    fun onlyTheFirstAnswerShowsLockedUntilTheOthersAreUnlocked() {
        val app = RuntimeEnvironment.getApplication()
        val askId = ask("u2", "tok", "何时置业")
        QuestionRoutes.answer(askId, "t1", "李大师", "明年春")
        QuestionRoutes.answer(askId, "t2", "王大师", "后年秋")

        val vm = QuestionDetailViewModel().apply { this.askId = askId }
        fun answers(): List<Pair<String, Boolean>> {
            var list: List<Any>? = null
            vm.loadQuestionDetail { list = it }
            return await { list }.filterIsInstance<QuestionCommentItemBean>().map { it.rootComment.content to it.isNeedLockContent }
        }
        assertEquals(listOf("明年春" to true), answers())

        var unlocked: Boolean? = null
        vm.watchOtherAnswers { ok, _ -> unlocked = ok }
        assertEquals(true, await { unlocked })
        assertEquals(listOf("明年春" to false, "后年秋" to false), answers())

        val intent = Intent(app, QuestionDetailActivity::class.java).putExtra("questionId", askId)
        val screen = Robolectric.buildActivity(QuestionDetailActivity::class.java, intent).setup().get()
        val rows = screen.findViewById<RecyclerView>(R.id.QuestionDetailRvData)
        assertEquals(6, await { rows.adapter!!.itemCount.takeIf { it > 0 } })
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun theAskerLikesRepliesCollectsAcceptsAndRewardsAnAnswerOnTheScreenAndSeesItAfterAReload() {
        val app = RuntimeEnvironment.getApplication()
        val askId = ask("u3", "tok3", "何时换工作")
        val answerId = QuestionRoutes.answer(askId, "t1", "李大师", "明年春")
        val intent = Intent(app, QuestionDetailActivity::class.java).putExtra("questionId", askId)
        fun open() = Robolectric.buildActivity(QuestionDetailActivity::class.java, intent).setup().get()
        var screen = open()
        fun view(id: Int) = await { screen.window.decorView.rootView.findViewById<View>(id)?.takeIf { it.isShown } }
        fun click(id: Int) = view(id).performClick().also { // then waits for the loading popup to go
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            await<Boolean> { true.takeIf { screen.loadingPopup?.parent == null } }
        }

        click(R.id.tvPaiPanShowHide)
        val born = LocalDateTime.ofInstant(Instant.ofEpochSecond(631152000), ZoneId.systemDefault())
        val pillars = Solar.fromYmdHms(born.year, born.monthValue, born.dayOfMonth, born.hour, born.minute, 0).lunar.eightChar
            .let { listOf(it.year, it.month, it.day, it.time) }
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
        view(R.id.QuestionRewardDialogTvConfirm).performClick()
        click(R.id.vYuanBaoNotEnoughCancelTv)
        assertEquals(null, BountyRoutes.REWARDS[answerId])
        BountyRoutes.credit("tok3", 50.0)
        click(R.id.QuestionDetailItemSingleAnswerTvReward)
        click(R.id.QuestionRewardDialogTvItem2)
        click(R.id.QuestionRewardDialogTvConfirm)
        click(R.id.QuestionDetailItemSingleAnswerTvAccept)
        click(R.id.QuestionAcceptDialogTvConfirm)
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
        assertEquals(30.0, await { balance }.toDouble(), 0.0)
    }
}

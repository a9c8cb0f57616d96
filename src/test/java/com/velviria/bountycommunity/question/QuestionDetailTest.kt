package com.velviria.bountycommunity.question

import android.content.Intent
import android.os.Looper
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
import com.velviria.talvavan.login.http.TalvavanUserInFo
import kotlinx.coroutines.runBlocking
import oms.mmc.fast.ext.postHttpModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.QuestionRoutes
import standin.StandInServer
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

    @Test
    fun onlyTheFirstAnswerShowsLockedUntilTheOthersAreUnlocked() {
        StandInServer.start()
        val app = RuntimeEnvironment.getApplication()
        val user = Gson().fromJson("""{"user_id":"u2","nickname":"小红","birthday":631152000,"gender":1}""", TalvavanUserInFo::class.java)
        LoginHelper.getInstance().saveSession("tok", user)
        var archive: UserArchivesInfoBean? = null
        UserArchivesManager.getInstance().requestArchives(app, null) { archive = it }
        val params = HttpParams().apply {
            put("content", "何时置业"); put("category_id", "1"); put("package_id", "1")
            put("record_id", await { archive }.recordId); put("access", "public")
        }
        val askId = runBlocking { postHttpModel<CommonRespBean<BountyQuestionPublishResultBean>>(BountyApi.getPublishQuestionUrl(), params) }
            .data!!.data!!.ask_id.toString()
        QuestionRoutes.onCoinsSpent(askId)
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
}

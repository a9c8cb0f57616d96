package com.velviria.bountycommunity.question

import android.os.Looper
import api.BountyApi
import com.google.gson.Gson
import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.bean.BountyQuestionPublishResultBean
import com.velviria.bountycommunity.bean.CommonRespBean
import com.velviria.bountycommunity.bean.UserArchivesInfoBean
import com.velviria.bountycommunity.question.viewmodel.BountyQuestionViewModel
import com.velviria.bountycommunity.utils.UserArchivesManager
import com.velviria.talvavan.login.http.TalvavanUserInFo
import kotlinx.coroutines.runBlocking
import listview.ListRecyclerView
import oms.mmc.fast.ext.postHttpModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.QuestionRoutes
import standin.StandInServer
import y8.LoginHelper

@RunWith(RobolectricTestRunner::class)
class QuestionSquareTest {

    private fun <T> await(read: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        error("timed out")
    }

    @Test
    fun archiveComesFromTheProfileAndOnlyPaidQuestionsShowInTheSquare() {
        StandInServer.start()
        val app = RuntimeEnvironment.getApplication()
        val user = Gson().fromJson("""{"user_id":"u1","nickname":"小明","birthday":631152000,"gender":1}""", TalvavanUserInFo::class.java)
        LoginHelper.getInstance().saveSession("tok", user)

        var archive: UserArchivesInfoBean? = null
        UserArchivesManager.getInstance().requestArchives(app, null) { archive = it }
        val saved = await { archive }
        assertEquals("female" to "1990", saved.gender to saved.birthday.take(4))

        val params = HttpParams().apply {
            put("content", "今年适合跳槽吗"); put("category_id", "1"); put("package_id", "1")
            put("record_id", saved.recordId); put("access", "public")
        }
        val askId = runBlocking { postHttpModel<CommonRespBean<BountyQuestionPublishResultBean>>(BountyApi.getPublishQuestionUrl(), params) }
            .data!!.data!!.ask_id.toString()

        val vm = BountyQuestionViewModel().apply { attach(app) }
        var page: List<Any>? = null
        vm.onItemsUpdated { list, _ -> page = list }
        vm.onLoadData(ListRecyclerView(app), 1)
        assertEquals(0, await { page }.size)

        QuestionRoutes.onCoinsSpent(askId)
        val paid = await {
            page = null
            vm.onLoadData(ListRecyclerView(app), 1)
            await { page }.takeIf { it.isNotEmpty() }
        }
        assertEquals(listOf("今年适合跳槽吗"), paid.map { (it as com.velviria.bountycommunity.bean.BountyQuestionAskBean).content })

        QuestionRoutes.answer(askId, "t1", "李大师", "宜守不宜动")
        var badge: String? = null
        vm.setMsgCountListener(androidx.fragment.app.FragmentActivity()) { badge = it }
        assertEquals("1", await { badge })
    }
}

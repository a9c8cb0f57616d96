/*
 * Checks the message list against server data. A user publishes a question with their archive,
 * eleven answers are added, and the list screen then shows one page of ten rows. Tapping the first
 * row must open QuestionDetailActivity for that question and make the server's unread count fall
 * by exactly one. unread() reads that count with a blocking request in the user's headers, so both
 * counts come from the server, not from the screen.
 */
package com.velviria.bountycommunity.question

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import api.ApiConfig
import api.ApiUrls
import com.weldano.ziwei.signIn
import api.BountyApi
import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.BountyQuestionAskUnreadCountBean
import com.velviria.bountycommunity.bean.BountyQuestionPublishResultBean
import com.velviria.bountycommunity.bean.CommonRespBean
import com.velviria.bountycommunity.bean.UserArchivesInfoBean
import com.velviria.bountycommunity.question.activity.QuestionDetailActivity
import com.velviria.bountycommunity.user.activity.UserMessageListActivity
import com.velviria.bountycommunity.utils.UserArchivesManager
import kotlinx.coroutines.runBlocking
import oms.mmc.fast.ext.getHttpModel
import oms.mmc.fast.ext.postHttpModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.QuestionRoutes

@RunWith(RobolectricTestRunner::class)
class MessageListTest {

    private fun <T> await(read: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        error("timed out")
    }

    /**
     * The !! calls make the test fail at once if the response carries no data.
     */
    private fun unread() = runBlocking { getHttpModel<CommonRespBean<BountyQuestionAskUnreadCountBean>>(ApiConfig.unreadCountUrl(), header = ApiUrls.userHeaders()) }.data!!.data!!.count

    @Test
    fun aPageOfTenMessagesAndATapMarksOneReadOnTheServer() {
        signIn("13900000501", """{"nickname":"小芳","birthday":631152000,"gender":1}""")
        val app = RuntimeEnvironment.getApplication()
        var archive: UserArchivesInfoBean? = null
        UserArchivesManager.getInstance().requestArchives(app, null) { archive = it }
        val params = HttpParams().apply {
            put("content", "搬家吉日"); put("category_id", "3"); put("package_id", "1")
            // await inside apply blocks until the archive request has delivered, so the question
            // is tied to this user's record id.
            put("record_id", await { archive }.recordId); put("access", "public")
        }
        val askId = runBlocking { postHttpModel<CommonRespBean<BountyQuestionPublishResultBean>>(BountyApi.getPublishQuestionUrl(), params, ApiUrls.userHeaders()) }
            .data!!.data!!.ask_id.toString()
        // Eleven answers is one more than the ten rows asserted below, so the list must page
        // rather than show them all.
        repeat(11) { QuestionRoutes.answer(askId, "t$it", "大师$it", "下月初$it") }
        val before = unread()

        val screen = Robolectric.buildActivity(UserMessageListActivity::class.java).setup().get()
        val rows = screen.findViewById<RecyclerView>(R.id.vRecyclerView)
        // takeIf skips the empty adapter that exists before the first page arrives.
        assertEquals(10, await { rows.adapter?.itemCount?.takeIf { it > 0 } })
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = await { shadowOf(screen).nextStartedActivity }
        assertEquals(QuestionDetailActivity::class.java.name to askId, opened.component!!.className to opened.getStringExtra("questionId"))
        // Waits until the count drops below before, then requires the drop to be exactly one.
        assertEquals(before - 1, await { unread().takeIf { it < before } })
    }
}

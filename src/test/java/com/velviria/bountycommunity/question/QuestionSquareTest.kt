/*
 * Signs a user in, waits for their archive, publishes a public question with that archive's
 * record_id, then reads the question square through BountyQuestionViewModel one category at a
 * time. The publish call returns an ask_id, which later QuestionRoutes calls use to change server
 * state between reads. Each read registers a fresh onItemsUpdated listener before loading page 1
 * and then polls for the page. Order matters: the user's own question shows only after
 * onCoinsSpent, and the message badge only after answer.
 */
package com.velviria.bountycommunity.question

import android.os.Looper
import api.ApiUrls
import api.BountyApi
import com.velviria.bountycommunity.bean.BountyQuestionAskBean
import com.weldano.ziwei.signIn
import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.bean.BountyQuestionPublishResultBean
import com.velviria.bountycommunity.bean.CommonRespBean
import com.velviria.bountycommunity.bean.UserArchivesInfoBean
import com.velviria.bountycommunity.question.viewmodel.BountyQuestionViewModel
import com.velviria.bountycommunity.utils.UserArchivesManager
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

@RunWith(RobolectricTestRunner::class)
class QuestionSquareTest {

    /**
     * Tries up to 300 times, draining the main looper before each read and sleeping 10 ms between
     * tries. That is about 3 s of wall time. It returns the first non-null value and otherwise
     * fails with "timed out". Draining first lets main-thread callbacks set the value that the
     * lambda reads.
     */
    private fun <T> await(read: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        error("timed out")
    }

    @Test
    fun theSquareListsOtherUsersSeededQuestionsByCategoryAndTheUsersOwnOnlyOncePaid() {
        signIn("13900000101", """{"nickname":"小明","birthday":631152000,"gender":1}""")
        val app = RuntimeEnvironment.getApplication()

        var archive: UserArchivesInfoBean? = null
        UserArchivesManager.getInstance().requestArchives(app, null) { archive = it }
        val saved = await { archive }
        // The birthday and gender given at sign-in come back from the archive as "1990" and
        // "female".
        assertEquals("female" to "1990", saved.gender to saved.birthday.take(4))

        val params = HttpParams().apply {
            put("content", "今年适合跳槽吗"); put("category_id", "1"); put("package_id", "1")
            put("record_id", saved.recordId); put("access", "public")
        }
        val askId = runBlocking { postHttpModel<CommonRespBean<BountyQuestionPublishResultBean>>(BountyApi.getPublishQuestionUrl(), params, ApiUrls.userHeaders()) }
            .data!!.data!!.ask_id.toString()

        val vm = BountyQuestionViewModel().apply { attach(app) }
        // Each call replaces the listener and resets page to null, so the await below waits for
        // this category's list and not an earlier one.
        fun square(category: Int): List<String> {
            var page: List<Any>? = null
            vm.onItemsUpdated { list, _ -> page = list }
            vm.setCategoryId(category)
            vm.onLoadData(ListRecyclerView(app), 1)
            // Seeded questions are identified by userId, which starts with "s", and the user's own
            // question by its content, so one list can compare both kinds.
            return await { page }.map { (it as BountyQuestionAskBean).let { q -> if (q.userId.startsWith("s")) q.userId else q.content } }
        }
        // Before payment, each category lists one seeded question and the new question is absent.
        assertEquals(listOf(listOf("s1"), listOf("s2"), listOf("s3")), listOf(1, 2, 3).map(::square))

        QuestionRoutes.onCoinsSpent(askId)
        // Once the coins are spent, the user's question leads category 1, ahead of s1.
        assertEquals(listOf("今年适合跳槽吗", "s1"), square(1))

        QuestionRoutes.answer(askId, "t1", "李大师", "宜守不宜动")
        var badge: String? = null
        vm.setMsgCountListener(androidx.fragment.app.FragmentActivity()) { badge = it }
        // The teacher's answer makes the message-count listener report one unread message.
        assertEquals("1", await { badge })
    }
}

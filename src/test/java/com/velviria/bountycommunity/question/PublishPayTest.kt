/*
 * Walks the second step of publishing a paid question. A package is picked, which turns the
 * privacy switch on, and the pay button is pressed. With too few coins the not-enough dialog
 * appears and is cancelled, and the first page of the question list must not contain the question.
 * After coins are credited on the server, the same pay button publishes it. The question then
 * appears in the list and the balance is checked.
 */
package com.velviria.bountycommunity.question

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.velviria.bountycommunity.R
import com.weldano.ziwei.signIn
import com.velviria.bountycommunity.bean.BountyQuestionAskBean
import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean
import com.velviria.bountycommunity.bean.UserArchivesInfoBean
import com.velviria.bountycommunity.question.activity.BountyPublishPayActivity
import com.velviria.bountycommunity.question.viewmodel.BountyQuestionViewModel
import com.velviria.bountycommunity.utils.UserArchivesManager
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import listview.ListRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.BountyRoutes
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PublishPayTest {

    /**
     * Each round advances the main looper by 600 ms of virtual time, so delayed posts up to that
     * length run before read is tried.
     */
    private fun <T> await(read: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            read()?.let { return it }
            Thread.sleep(10)
        }
        error("timed out")
    }

    @Test
    fun tooFewCoinsOfferTopUpAndCreditedCoinsPublishThePrivateQuestion() {
        val token = signIn("13900000401", """{"nickname":"小兰","birthday":631152000,"gender":1}""")
        val app = RuntimeEnvironment.getApplication()
        var archive: UserArchivesInfoBean? = null
        UserArchivesManager.getInstance().requestArchives(app, null) { archive = it }
        await { archive }

        val category = Gson().fromJson("""{"id":2,"name":"感情"}""", BountyQuestionAskCategoryBean::class.java)
        val intent = Intent(app, BountyPublishPayActivity::class.java)
            .putExtra("categoryBean", category).putExtra("content", "明年能遇到正缘吗").putExtra("list", arrayOf<String?>())
        val screen = Robolectric.buildActivity(BountyPublishPayActivity::class.java, intent).setup().get()
        val packages = screen.findViewById<RecyclerView>(R.id.rvBountyQuestionPublishPayCategory)
        // Waits until the package list has laid out its second row, then taps that row.
        await { packages.findViewHolderForAdapterPosition(1) }.itemView.performClick()
        assertEquals(true, screen.findViewById<SwitchCompat>(R.id.vBountyPublishPayOpenPrivacyBtn).isChecked)
        screen.findViewById<View>(R.id.ivBountyPublishMoneyBtnPay).performClick()
        val pay = await { screen.findViewById<View>(R.id.tvDialogBtn) }
        pay.performClick()
        await { screen.findViewById<View>(R.id.vYuanBaoNotEnoughSureTv) }.let { screen.findViewById<View>(R.id.vYuanBaoNotEnoughCancelTv).performClick() }

        val vm = BountyQuestionViewModel().apply { attach(app) }
        // Loads page 1 through a fresh view model and returns each item's content. Every item is
        // cast to BountyQuestionAskBean, so any other item type throws.
        fun square(): List<String> {
            var page: List<Any>? = null
            vm.onItemsUpdated { list, _ -> page = list }
            vm.onLoadData(ListRecyclerView(app), 1)
            return await { page }.map { (it as BountyQuestionAskBean).content }
        }
        // Checks that the declined payment did not publish the question.
        assertEquals(false, square().contains("明年能遇到正缘吗"))

        BountyRoutes.credit(token, 100.0)
        // The dialog button found earlier is pressed again after the credit, so the retry runs
        // from the same dialog.
        pay.performClick()
        await { screen.findViewById<View>(R.id.vDialogBtn) }
        assertEquals(true, square().contains("明年能遇到正缘吗"))
        var balance: String? = null
        YuanBaoRepository.getYuanBaoBalance { balance = it }
        // After the credit of 100 and the one paid publish, the balance must be exactly 12, so a
        // second charge would fail this check.
        assertEquals(12.0, await { balance }.toDouble(), 0.0)
    }
}

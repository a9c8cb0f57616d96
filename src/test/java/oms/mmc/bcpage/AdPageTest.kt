/*
 * Runs a BaseAdActivity page with the id home against the server and checks the ad list it builds.
 * It checks which blocks show and in what order, and which item clicks reach
 * BCPageConfig.adClickListener. It also checks that a refreshed banner binds the new block's ads.
 * Each test starts the server and runs ContextInitializer by hand before building the page.
 */
package oms.mmc.bcpage

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melterio.sdk.code.item.base.RViewHolder
import com.youth.banner.Banner
import oms.mmc.bcpage.adapter.AdBannerImageAdapter
import oms.mmc.bcpage.base.BaseAdActivity
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewbinder.AdBlockViewBinder7
import oms.mmc.fast.base.startup.ContextInitializer
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdClickModel
import oms.mmc.repository.dto.model.AdContentModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdPageTest {

    /**
     * A concrete page; only its id, home, is supplied.
     */
    class HomePage : BaseAdActivity() {
        override fun getPageId() = "home"
    }

    /**
     * Up to 50 rounds, each checking done, sleeping 100 ms of real time and then advancing the
     * looper 600 ms. This lets both background work and delayed posts run. It returns silently
     * when the rounds run out, leaving the asserts to fail.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(50) {
            if (done()) return
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        }
    }

    @Test
    fun pageShowsItsLiveBlocksAndOpensClickedItems() {
        StandInServer.start()
        // androidx.startup's provider does not run under Robolectric
        ContextInitializer().create(RuntimeEnvironment.getApplication())
        val opened = mutableListOf<AdClickModel>()
        // Collects every click model the page hands to the listener.
        BCPageConfig.adClickListener = { _, model -> opened += model }
        val page = Robolectric.buildActivity(HomePage::class.java).setup().get()
        val list = page.fastListView!!
        idleUntil { list.getItems().isNotEmpty() }
        // in their order, the offline block and the unknown layout left out, the close bar before the banner
        assertEquals(
            listOf("CloseHeaderItem", "首页横幅", "热门测算"),
            list.getItems().map { (it as? AdBlockModel)?.title ?: it.javaClass.simpleName })

        // Child 2 of the list is the 热门测算 block from the order above; its inner RecyclerView holds
        // the item views.
        val grid = list.vRecyclerView.getChildAt(2).findViewById<RecyclerView>(R.id.vAdBlockList)
        fun click(item: Int) {
            grid.getChildAt(item).findViewById<View>(R.id.vAdBlockContentImage).performClick()
            // Lets each click's main-thread work run before the next click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        click(0)
        // the login-gated item opens nothing while no login handler is set
        click(3)
        // Only item 0's content may reach the listener.
        assertEquals(listOf("https://h5.example/bazi"), opened.map { it.content })
    }

    @Test
    fun refreshedBannerShowsTheNewAdsAndTheGridTitleShowsMoreByItsFlag() {
        StandInServer.start()
        ContextInitializer().create(RuntimeEnvironment.getApplication())
        val page = Robolectric.buildActivity(HomePage::class.java).setup().get()
        val list = page.fastListView!!
        idleUntil { list.getItems().isNotEmpty() }
        // the second refresh binds the banner into the first one's holder, recycled at the same position
        repeat(2) {
            // Index 1 is the banner block; each wait ends once the refresh has put a new object at
            // that index.
            val old = list.getItems()[1]
            list.refresh()
            idleUntil { list.getItems()[1] !== old }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        val banner = list.vRecyclerView.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<Banner<AdContentModel, AdBannerImageAdapter>>(R.id.vAdBanner)
        // The banner's first real item must come from the current block's ad list, not from an
        // earlier refresh's list.
        assertTrue(banner.adapter.getRealData(0) in (list.getItems()[1] as AdBlockModel).adList!!)

        // 热门测算 has a text title and its more-menu flag off
        val grid = LayoutInflater.from(page).inflate(R.layout.item_ad_block_slide_grid, list.vRecyclerView, false)
        // Binds the 热门测算 model into a freshly inflated slide-grid view, so the more flag is
        // checked apart from the list.
        AdBlockViewBinder7(page, BCPageConfig()).onBindViewHolder(RViewHolder(grid), list.getItems()[2] as AdBlockModel)
        assertEquals(View.GONE, grid.findViewById<View>(R.id.vAdBlockTitleMore).visibility)
    }
}

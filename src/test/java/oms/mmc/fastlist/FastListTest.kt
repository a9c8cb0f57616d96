/*
 * Hosts a BaseFastListFragment in an AppCompatActivity and checks the paging of its FastListView:
 * the first load, pull-to-refresh, load-more, refresh to an empty state, and asking past the last
 * page. PageModel serves fixed pages keyed from 1 and records every page number requested, so
 * tests can compare the calls as well as the items shown. Every step is followed by idle() before
 * anything is asserted.
 */
package oms.mmc.fastlist

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import binder.ItemViewBinder
import com.melterio.sdk.code.item.base.RViewHolder
import listview.ListRecyclerView
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.base.BaseFastListFragment
import oms.mmc.fastlist.view.FastListView
import oms.mmc.fastlist.view.StatusView
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FastListTest {

    /** Serves pages of 2 from [pages] and records which pages were asked for. */
    class PageModel : BaseFastViewModel() {
        /**
         * Maps page number to items. Tests fill it before the fragment is shown and may change it
         * later to vary what a refresh returns.
         */
        val pages = mutableMapOf<Int, List<Any>>()
        val loads = mutableListOf<Int>()
        override fun onLoadData(recyclerView: ListRecyclerView, page: Int) {
            loads += page
            // A missing page submits an empty list. The second test expects that to end load-more,
            // since no page 3 is ever asked for.
            submitList(pages[page].orEmpty(), 2)
        }
    }

    class ListFragment : BaseFastListFragment() {
        val model = PageModel()
        override fun createViewModel() = model
        override fun onItemRegister(adapter: RAdapter) {
            adapter.register(String::class.java, object : ItemViewBinder<String>() {
                override fun getLayoutId() = android.R.layout.simple_list_item_1
                override fun onBindViewHolder(holder: RViewHolder, item: String) {
                    (holder.itemView as TextView).text = item
                }
            })
        }
    }

    private fun show(pages: Map<Int, List<Any>>): Pair<ListFragment, FastListView> {
        // The pages are copied in before the fragment is attached, so the first load already finds
        // them.
        val fragment = ListFragment().apply { model.pages += pages }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment to fragment.fastListView!!
    }

    /**
     * Runs main-looper work posted up to three seconds ahead, which covers the refresh layout's
     * triggers and the loads they start.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

    @Test
    fun loadsRefreshesPagesAndShowsEmpty() {
        val (fragment, list) = show(mapOf(1 to listOf("a", "b"), 2 to listOf("c", "d")))
        assertEquals(listOf("a", "b"), list.getItems())
        assertEquals(StatusView.CONTENT, list.vStatusView.currentStatus)

        fragment.model.pages[1] = listOf("x", "y")
        list.vRefreshLayout.autoRefresh()
        idle()
        assertEquals(listOf("x", "y"), list.getItems())

        list.vRefreshLayout.autoLoadMore()
        idle()
        assertEquals(listOf("x", "y", "c", "d"), list.getItems())

        fragment.model.pages.clear()
        list.refresh()
        idle()
        assertEquals(StatusView.EMPTY, list.vStatusView.currentStatus)
        // 1 for the first show, 1 for the pull refresh, 2 for load-more, and 1 again for
        // refresh(), which starts over at page 1.
        assertEquals(listOf(1, 1, 2, 1), fragment.model.loads)
    }

    @Test
    fun pagePastTheLastKeepsItemsAndStopsLoadMore() {
        val (fragment, list) = show(mapOf(1 to listOf("a", "b")))
        list.vRefreshLayout.autoLoadMore()
        idle()
        list.vRefreshLayout.autoLoadMore()
        idle()
        assertEquals(listOf("a", "b"), list.getItems())
        assertEquals(StatusView.CONTENT, list.vStatusView.currentStatus)
        // Page 2 came back empty, so the second autoLoadMore asks for nothing and the list keeps a
        // and b.
        assertEquals(listOf(1, 2), fragment.model.loads)
    }
}

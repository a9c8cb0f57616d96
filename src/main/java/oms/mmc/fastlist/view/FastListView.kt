/*
 * A paged list screen assembled from a FastListConfig. setConfig inflates the config's layout,
 * finds the top bar, status view, refresh layout and RecyclerView in it, and wires refresh and
 * load-more to load, which records the page and calls the config's load callback. The caller
 * fetches the data and answers with updateItems, showEmpty or setItems. The page field links a
 * request to its answer, so one load should finish before the next starts. setConfig must run
 * before any other method, because config and the views are lateinit.
 */
package oms.mmc.fastlist.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import config.FastListConfig
import listview.ListRecyclerView
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.R

/**
 * A paged list: pull-to-refresh loads page 1, load-more the next page, through the config's
 * load callback; a status view covers the list while loading or when it is empty.
 */
class FastListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Optional in the layout: findViewById may return null.
     */
    var vTopBarView: TopBarView? = null
        private set
    lateinit var vStatusView: StatusView
        private set
    lateinit var vRefreshLayout: SmartRefreshLayout
        private set
    lateinit var vRecyclerView: ListRecyclerView
        private set
    private lateinit var config: FastListConfig
    private val adapter = RAdapter()
    /**
     * The last page asked for; updateItems uses it to choose between replacing and appending.
     */
    private var page = 1

    /**
     * Inflates the config's layout into this view and sets the list up from the config.
     */
    fun setConfig(config: FastListConfig) {
        this.config = config
        // Clears the views of an earlier setConfig, so calling it again rebuilds the list.
        removeAllViews()
        LayoutInflater.from(context).inflate(config.layoutId, this, true)
        vTopBarView = findViewById(R.id.vTopBarView)
        vStatusView = findViewById(R.id.vStatusView)
        vRefreshLayout = findViewById(R.id.vRefreshLayout)
        vRecyclerView = findViewById(R.id.vRecyclerView)

        vTopBarView?.apply {
            isVisible = config.isShowTopBar
            config.title?.let { setTitle(it) }
            setBackIconVisibility(if (config.isShowBackButton) View.VISIBLE else View.GONE)
        }
        vStatusView.setEmptyLayout(config.emptyLayoutRes)
        config.emptyText?.let { vStatusView.content = it }
        vStatusView.setOnClickListener {
            // A click on the status view reloads only while it shows the empty state and the
            // config allows it.
            if (vStatusView.currentStatus == StatusView.EMPTY && !config.isEmptyClickLoadDisabled) showLoading()
        }
        vRefreshLayout.apply {
            setRefreshHeader(config.header())
            setRefreshFooter(config.footer())
            setEnableRefresh(config.isRefreshEnabled)
            setEnableLoadMore(config.isLoadMoreEnabled)
            setOnRefreshListener { refresh() }
            // Load-more asks for one page past the last one requested: after page 2, it asks for
            // page 3.
            setOnLoadMoreListener { load(page + 1) }
        }
        // Lets the config register on the adapter before the adapter is attached.
        config.callback?.invoke(adapter)
        // A spanCount of 1 or less gives a vertical linear list.
        vRecyclerView.layoutManager = if (config.spanCount > 1) GridLayoutManager(context, config.spanCount)
        else LinearLayoutManager(context)
        vRecyclerView.adapter = adapter
    }

    private fun load(page: Int) {
        this.page = page
        config.loadDataCallback?.invoke(vRecyclerView, page)
    }

    /** Loads page 1 again. */
    fun refresh() = load(1)

    /** Shows the loading status (unless the config turns it off) and loads page 1. */
    fun showLoading() {
        if (config.isLoadingViewUsed) vStatusView.setStatus(StatusView.LOADING)
        refresh()
    }

    fun startRefresh() {
        // Plays only the refresh animation; this call starts no load.
        vRefreshLayout.autoRefreshAnimationOnly()
    }

    fun finishRefresh() {
        vRefreshLayout.finishRefresh()
        vRefreshLayout.finishLoadMore()
    }

    /**
     * Takes the page last asked for: page 1 replaces the items, a later page is appended. A page
     * shorter than [pageSize], or empty, is the last: load-more stops.
     */
    fun updateItems(list: List<Any>, pageSize: Int) {
        // With pageSize 20, a page of 20 items leaves load-more on, while 19 items or 0 mark the
        // end.
        val noMoreData = list.isEmpty() || list.size < pageSize
        if (page == 1) {
            vRefreshLayout.finishRefresh(0, true, noMoreData)
            setItems(list)
        } else {
            vRefreshLayout.finishLoadMore(0, true, noMoreData)
            // getItems reads the adapter's current items, so the new page is added after what is
            // already shown.
            setItems(getItems() + list)
        }
    }

    /** Shows the empty status, or just the (empty) list when the config turns it off. */
    fun showEmpty() {
        vStatusView.setStatus(if (config.isEmptyViewEnabled) StatusView.EMPTY else StatusView.CONTENT)
    }

    fun setItems(items: List<Any>) {
        adapter.swapData(items)
        // An empty list goes through showEmpty, so the empty state follows the config.
        if (items.isEmpty()) showEmpty() else vStatusView.setStatus(StatusView.CONTENT)
    }

    fun getItems(): List<Any> = adapter.items
}

/*
 * Wraps a pull-to-refresh list by inflating a layout that holds a status view, a refresh layout
 * and a RecyclerView backed by a MultiTypeAdapter. It turns refresh and load-more gestures into
 * calls of a page-number callback. The caller must register that callback with setLoadDataCallback
 * before any gesture fires, because loadData is lateinit and reading it earlier throws. The caller
 * answers each request with setData, which ends the gesture animations and picks between the empty
 * and content states.
 */
package com.melterio.sdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.melterio.sdk.R
import com.scwang.smart.refresh.layout.api.RefreshLayout

class BaseListView(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs) {

    lateinit var statusView: StatusView

    lateinit var refreshLayout: RefreshLayout

    lateinit var recyclerView: RecyclerView

    private lateinit var loadData:(Int)->Unit

    val adapter = MultiTypeAdapter()

    val items = ArrayList<Any>()

    /**
     * Page last requested from the callback; setData treats 1 as a fresh load and clears the old
     * items.
     */
    var page = 1

    init {
        initView(context)
    }

    fun initView(context: Context) {

        val view = LayoutInflater.from(context).inflate(R.layout.chat_list_view, this, true)

        statusView = view.findViewById(R.id.statusView)
        refreshLayout = view.findViewById<View>(R.id.refreshLayout) as RefreshLayout
        recyclerView = view.findViewById(R.id.recyclerView)

        // 设置adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // 设置刷新loading 头和尾巴
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)

        refreshLayout.setRefreshHeader(ClassicsHeader(context))
        refreshLayout.setRefreshFooter(ClassicsFooter(context))

        refreshLayout.setOnLoadMoreListener { onLoadMore(this,it) } // 设置加载更多
        refreshLayout.setOnRefreshListener { onRefresh(this,it) } // 设置下拉刷新
    }

    fun setLoadDataCallback(callback: (Int) -> Unit) {
        loadData = callback
    }

    fun setData(data: List<Any>) {
        if (page == 1) { // first load
            items.clear()
            adapter.notifyDataSetChanged()
        }

        if(data.isNotEmpty()) {
            items.addAll(data)
            adapter.items = items
            adapter.notifyDataSetChanged()
            refreshLayout.finishLoadMore()
        } else {
            // An empty page keeps the existing items and tells the footer no more data exists;
            // page stays at the incremented value.
            refreshLayout.finishLoadMoreWithNoMoreData()
        }

        //关闭刷新
        refreshLayout.finishRefresh()

        // The empty state appears only when the first page itself returned nothing; an empty later
        // page keeps showing content.
        if(items.isEmpty() && page == 1) {
            statusView.showEmpty()
        } else {
            statusView.showContent()
        }

    }

    fun setStatusViewBgColor(color: Int) {
        statusView.setViewBackgroundColor(color)
    }

    companion object {

        @JvmStatic
        fun onLoadMore(listView: BaseListView, refresh: RefreshLayout) {
            // Increments before requesting, so a list on page 1 asks for page 2 and setData then
            // appends.
            listView.page = listView.page + 1
            listView.loadData.invoke(listView.page)
        }

        @JvmStatic
        fun onRefresh(listView: BaseListView, refresh: RefreshLayout) {
            // Resetting to 1 makes the following setData clear the list before adding the fresh
            // results.
            listView.page = 1
            listView.loadData.invoke(listView.page)
        }
    }
}

/*
 * Connects a list screen to its data source through replaceable callbacks. The screen registers
 * one listener per event with the on... methods, and a subclass's onLoadData fetches a page and
 * then passes it to submitList or calls dataGetError.
 */
package oms.mmc.fastlist.viewmodel

import android.content.Context
import listview.ListRecyclerView
import oms.mmc.fast.vm.BaseViewModel

/**
 * View model of a list screen: subclasses load a page in onLoadData and hand it over with
 * submitList; the list screen subscribes to the events below.
 */
open class BaseFastViewModel : BaseViewModel() {

    /**
     * Every event starts as a no-op, so firing one before the screen subscribes does nothing; each
     * on... call replaces the previous listener.
     */
    protected var refreshStart: () -> Unit = {}
    protected var refreshFinish: () -> Unit = {}
    protected var itemsUpdated: (List<Any>, Int) -> Unit = { _, _ -> }
    protected var empty: () -> Unit = {}
    protected var itemsChanged: (List<Any>) -> Unit = {}

    /**
     * Loads page [page] (1 = first) and calls submitList with it.
     */
    open fun onLoadData(recyclerView: ListRecyclerView, page: Int) {}

    fun attach(context: Context) {
        this.context = context
    }

    /**
     * Hands a loaded page to the list. A page shorter than [pageSize], or empty, is the last one.
     */
    fun submitList(list: List<Any>, pageSize: Int = 0) {
        itemsUpdated(list, pageSize)
    }

    /**
     * The page could not be loaded: the list stops refreshing and shows its empty status.
     */
    fun dataGetError() {
        // Refreshing is finished before the empty status is shown, in this order.
        refreshFinish()
        empty()
    }

    fun onRefreshStart(listener: () -> Unit) {
        refreshStart = listener
    }

    fun onRefreshFinish(listener: () -> Unit) {
        refreshFinish = listener
    }

    fun onItemsUpdated(listener: (List<Any>, Int) -> Unit) {
        itemsUpdated = listener
    }

    fun onEmpty(listener: () -> Unit) {
        empty = listener
    }

    fun onItemsChanged(listener: (List<Any>) -> Unit) {
        itemsChanged = listener
    }
}

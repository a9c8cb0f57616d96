/*
 * Loads pages of orders for a fast-list screen: onLoadData launches a UI coroutine that awaits
 * requestYuanBaoOrderData, which wraps the callback-based repository call, then passes the orders
 * to submitList.
 */
package com.velviria.bountycommunity.yuanbao.viewmodel

import androidx.fragment.app.FragmentActivity
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import com.velviria.bountycommunity.yuanbao.bean.OrderInfo
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import listview.ListRecyclerView

class YuanBaoOrderListViewModel : BaseFastViewModel() {

    override fun onLoadData(recyclerView: ListRecyclerView, currentPage: Int) {
        doUILaunch {
            val record = async { requestYuanBaoOrderData(currentPage) }
            val orders = record.await()
            submitList(orders, 20)
        }
    }


    /**
     * Suspends until the repository callback fires; context must be a FragmentActivity, or the
     * cast throws ClassCastException.
     */
    private suspend fun requestYuanBaoOrderData(page: Int): List<OrderInfo> =
        suspendCancellableCoroutine { con ->
            YuanBaoRepository.getOrderList(
                context as FragmentActivity,
                page, 20
            ) {
                // A null callback result resumes with an empty list instead of failing.
                if (it != null) {
                    val arr = arrayListOf<OrderInfo>()
                    arr.addAll(it)
                    con.resume(it)
                } else {
                    con.resume(emptyList())
                }
            }
        }

}

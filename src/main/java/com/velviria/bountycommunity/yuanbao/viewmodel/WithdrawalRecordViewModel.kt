/*
 * Loads one page of withdrawal records for a paged list. onLoadData starts a UI coroutine,
 * requestWithdrawalRecordData turns the repository callback into a suspend result, and the items
 * are handed to submitList.
 */
package com.velviria.bountycommunity.yuanbao.viewmodel

import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import listview.ListRecyclerView

class WithdrawalRecordViewModel : BaseFastViewModel() {

    override fun onLoadData(recyclerView: ListRecyclerView, currentPage: Int) {
        doUILaunch {
            val data = async { requestWithdrawalRecordData(currentPage) }.await()
            submitList(data)
        }
    }

    suspend fun requestWithdrawalRecordData(currentPage: Int) = suspendCancellableCoroutine<List<Any>> {
        YuanBaoRepository.getWithdrawalRecords(currentPage) { withdraw ->
            if (withdraw != null) {
                val data = arrayListOf<Any>()
                if (withdraw.content.list.isNotEmpty()) {
                    // Only page 1 gets the has_withdrawal value placed before its records, and
                    // only when that page has records. An empty or null response yields an empty
                    // list.
                    if (currentPage == 1) {
                        data.add(withdraw.has_withdrawal)
                    }
                    withdraw.content.list.forEach { data.add(it) }
                }
                it.resume(data)
            } else {
                it.resume(emptyList<Any>())
            }
        }
    }

}

/*
 * Loads pages of coin detail entries for a paged list. The repository callback is turned into a
 * suspend result, which onLoadData submits from a UI coroutine.
 */
package com.velviria.bountycommunity.yuanbao.viewmodel

import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import com.velviria.bountycommunity.yuanbao.bean.CoinDetail
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import listview.ListRecyclerView

class YuanBaoDetailViewModel : BaseFastViewModel() {

    override fun onLoadData(recyclerView: ListRecyclerView, currentPage: Int) {
        doUILaunch {
            val data = async { requestYuanBaoDetailData(currentPage) }.await()
            // The response carries no total, so paging ends at an empty page.
            submitList(data)
        }
    }

    private suspend fun requestYuanBaoDetailData(currentPage: Int) = suspendCancellableCoroutine<List<CoinDetail>> {
        // Asks for 20 entries per page, with a fixed first argument of 2. A null response resumes
        // with an empty list, so the coroutine is always resumed once.
        YuanBaoRepository.getCoinDetails(2, currentPage, 20) { details ->
            if (details != null) {
                val list = arrayListOf<CoinDetail>()
                details.forEach { detail -> list.add(detail) }
                it.resume(details)
            } else {
                it.resume(emptyList())
            }
        }
    }

}

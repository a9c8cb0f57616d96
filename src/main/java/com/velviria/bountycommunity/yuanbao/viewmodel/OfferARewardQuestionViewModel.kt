/*
 * Loads a question list page by page for questionType, ten items per page, and calls
 * resultCallback with true when a page comes back empty. A repository callback is adapted into a
 * suspending call that the list base class's load hook awaits.
 */
package com.velviria.bountycommunity.yuanbao.viewmodel

import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import com.velviria.bountycommunity.yuanbao.bean.RecordMessage
import kotlin.coroutines.resume
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import listview.ListRecyclerView

// ui公共悬赏解答 问题列表
class OfferARewardQuestionViewModel : BaseFastViewModel() {
    // 问题列表 类型
    var questionType = "question"

    // 结果返回
    var resultCallback: ((Boolean) -> Unit)? = null

    override fun onLoadData(recyclerView: ListRecyclerView, currentPage: Int) {
        doUILaunch {
            // 请求 翻页数据
            val record = async { requestMyQuestionList(currentPage) }

            // 等待结果返回
            val backPage = record.await()

            // 处理返回数据
            submitList(backPage)

            // An empty page, including a failed request turned into an empty list, reports true.
            // Non-empty pages do not call the callback.
            if (backPage.isEmpty()) {
                resultCallback?.invoke(true)
            }
        }
    }

    // 请求 我的问题列表
    suspend fun requestMyQuestionList(page: Int) = suspendCancellableCoroutine<List<RecordMessage>> { continuation ->
        YuanBaoRepository.getRecordList(questionType, page, 10) { bean ->
            if (bean != null) {
                val list = ArrayList<RecordMessage>()
                for (message in bean.list) {
                    list.add(message)
                }
                continuation.resume(list)
            } else {
                // A null bean becomes an empty list, which onLoadData then treats as the empty
                // case.
                continuation.resume(emptyList())
            }
        }
    }
}

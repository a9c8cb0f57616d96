/*
 * Loads the message list page by page and marks single messages as read. Both requests run inside
 * doUILaunch, send ApiUrls.userHeaders() and parse the response through the matching TypeReference
 * type.
 */
package com.velviria.bountycommunity.user.viewmodel

import api.ApiUrls
import com.lzy.okgo.model.HttpParams
import oms.mmc.fast.ext.getHttpModel
import oms.mmc.fast.ext.postHttpModel
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import listview.ListRecyclerView

/**
 * 消息列表
 */
class UserMessageListViewModel : BaseFastViewModel() {
    /**
     * Called with true only when a loaded page comes back empty; nothing here calls it with false.
     */
    var callback: ((Boolean) -> Unit)? = null

    override fun onLoadData(recyclerView: ListRecyclerView, currentPage: Int) {
        // 获取消息列表
        doUILaunch {
            val url = ApiUrls.messageList
            val params = HttpParams()
            // currentPage is passed through as is, with a fixed size of 10, so page 2 asks for
            // items 11 to 20.
            params.put("page",currentPage)
            params.put("size",10)
            val response = getHttpModel(url, params, ApiUrls.userHeaders(), converter = MessageListRespType())
            val resultBean = response.data
            val resultObject = resultBean?.data
            // A missing response body or missing data both end in dataGetError instead of
            // submitting a list.
            if (resultBean == null || resultObject == null) {
                dataGetError()
            } else {
                submitList(resultObject.list)
                // The page's list is submitted before the callback runs.
                if (resultObject.list.isEmpty() && callback != null) {
                    callback?.invoke(true)
                }
            }
        }
    }

    /**
     * 消息已读状态
     */
    fun setMsgReadStatus(msgId: String) {
        // 修改状态
        doUILaunch {
            val url = ApiUrls.msgRead
            val params = HttpParams()
            params.put("ask_message_id",msgId)
            params.put("is_all",0)

            val response = postHttpModel(url, params, ApiUrls.userHeaders(), converter = MsgReadStatusRespType())
            val resultBean = response.data
            if (resultBean != null) {
                val result = resultBean.data
            }
        }
    }
}

/*
 * Backs the question square screen. The filters categoryId and status live here and are read by
 * onLoadData whenever the list asks for a page, so a caller sets them and then reloads. Every
 * request runs through doUILaunch. List results reach the screen through submitList or
 * dataGetError. Categories, the unread badge and the no-reply prompt are reported through
 * callbacks. A callback is skipped silently when the response holds no data.
 */
package com.velviria.bountycommunity.question.viewmodel

import androidx.fragment.app.FragmentActivity
import api.ApiConfig
import api.ApiUrls
import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.bean.BountyQuestionAskCategoryBean
import com.velviria.bountycommunity.bean.BountyQuestionAskListBean
import com.velviria.bountycommunity.bean.BountyQuestionAskUnreadCountBean
import com.velviria.bountycommunity.bean.CommonRespBean
import listview.ListRecyclerView
import oms.mmc.fast.ext.getHttpModel
import oms.mmc.fast.ext.postHttpModel
import oms.mmc.fastlist.viewmodel.BaseFastViewModel

/**
 * The question square: category tabs, the paged list of the chosen category and status, the
 * unread message count and the "no reply yet" question.
 */
class BountyQuestionViewModel : BaseFastViewModel() {

    /**
     * Public and mutable; callers fill it, and nothing here writes it.
     */
    val categories = mutableListOf<BountyQuestionAskCategoryBean>()
    /**
     * Stays 0 until setCategoryId is called; it is sent as category_id with every page request.
     */
    private var categoryId = 0
    private var status = 0
    /**
     * Records whether a status was picked. setStatus sets it, and only setStatusSet clears it.
     */
    private var statusSet = false
    private var msgCountListener: ((String?) -> Unit)? = null

    fun attachActivity(activity: FragmentActivity) = attach(activity)

    fun setCategoryId(id: Int) {
        categoryId = id
    }

    /** A status picked in the category dialog: 0 all, 1 still rewarding. */
    fun setStatus(status: Int) {
        this.status = status
        statusSet = true
    }

    fun isStatusSet() = statusSet

    fun setStatusSet(set: Boolean) {
        statusSet = set
    }

    fun setCategoryCallback(callback: (List<BountyQuestionAskCategoryBean>) -> Unit) {
        doUILaunch {
            val res = getHttpModel<CommonRespBean<List<BountyQuestionAskCategoryBean>>>(ApiConfig.questionCategoryUrl())
            // A response without data calls nothing, so the caller keeps whatever tabs it had.
            res.data?.data?.let(callback)
        }
    }

    override fun onLoadData(recyclerView: ListRecyclerView, page: Int) {
        doUILaunch {
            val params = HttpParams()
            params.put("category_id", categoryId)
            params.put("status", status)
            params.put("page", page)
            params.put("size", PAGE_SIZE)
            val list = getHttpModel<CommonRespBean<BountyQuestionAskListBean>>(ApiConfig.questionListUrl(), params, ApiUrls.userHeaders()).data?.data?.list
            // A missing list counts as an error; otherwise the page goes to submitList with
            // PAGE_SIZE.
            if (list == null) dataGetError() else submitList(list, PAGE_SIZE)
        }
    }

    fun setMsgCountListener(activity: FragmentActivity, listener: (String?) -> Unit) {
        // The listener is kept so every later msgUnreadCount call updates the same badge; it also
        // fires once right away.
        msgCountListener = listener
        msgUnreadCount()
    }

    /** Asks the server for the unread message count and shows it on the badge. */
    fun msgUnreadCount() {
        doUILaunch {
            val res = getHttpModel<CommonRespBean<BountyQuestionAskUnreadCountBean>>(ApiConfig.unreadCountUrl(), header = ApiUrls.userHeaders())
            // A missing count passes null to the listener.
            msgCountListener?.invoke(res.data?.data?.count?.toString())
        }
    }

    /** Calls back when one of the user's questions has had no reply yet. */
    fun getNoReplyQuestionStatus(callback: () -> Unit) {
        doUILaunch {
            val res = getHttpModel<CommonRespBean<Map<String, Any>>>(ApiConfig.noReplyUrl(), header = ApiUrls.userHeaders())
            // Only the presence of the key ask_id matters, not its value.
            if (res.data?.data?.containsKey("ask_id") == true) callback()
        }
    }

    fun cancelNoReplyQuestionStatus() {
        doUILaunch {
            // The response is ignored.
            postHttpModel<CommonRespBean<String>>(ApiConfig.noReplyCancelUrl(), header = ApiUrls.userHeaders())
        }
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}

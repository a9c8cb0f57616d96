/*
 * Drives a question detail screen by fetching the question and the first page of its comments in
 * parallel, then building a mixed list for the UI callback: a header, a chart placeholder, an
 * expert summary, comments and a closing hint string. The detail response fills userInfo,
 * questionInfo and answerStatus, and the later calls read them, so a detail load must come first.
 * displayItems and commentItemDataList keep the last loaded state, which lets buildDisplayList
 * rebuild the list with comments unlocked and lets loadCommentReplies attach replies to a stored
 * comment. Actions that post to the server share commonHandleComment, which reports either success
 * or the server's message.
 */
package com.velviria.bountycommunity.question.viewmodel

import androidx.fragment.app.FragmentActivity

import api.ApiUrls

import com.lzy.okgo.model.HttpParams
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bazi.bean.MingPanDataBean
import com.velviria.bountycommunity.bean.CommonRespBean
import com.velviria.bountycommunity.bean.CommonUserInfoBean
import com.velviria.bountycommunity.bean.OperationCommentResDataBean
import com.velviria.bountycommunity.bean.QuestionCommentItemBean
import com.velviria.bountycommunity.bean.QuestionCommentListResBean
import com.velviria.bountycommunity.bean.QuestionDetailInfo
import com.velviria.bountycommunity.bean.QuestionDetailMasterAnswerListInfoBean
import com.velviria.bountycommunity.bean.QuestionDetailPaiPanInfoBean
import com.velviria.bountycommunity.bean.QuestionDetailResBean
import com.velviria.bountycommunity.bean.QuestionDetailTopUserInfoBean
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import com.velviria.ziwei.professionalpanlib.bean.SanHePanDataBean
import com.velviria.ziwei.professionalpanlib.repository.ZiWeiPanRepository

import java.net.URLEncoder

import kotlinx.coroutines.async

import mingpan.MingPanRepository

import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fast.ext.getHttpModel
import oms.mmc.fast.ext.postHttpModel

import util.DimenUtils

class QuestionDetailViewModel : BaseViewModel() {

    companion object

    /**
     * Sets the question id used in every request URL or parameter, so it must be assigned before
     * any load or action.
     */
    var askId: String? = null

    //用户信息，当前用户排盘信息
    var userInfo: CommonUserInfoBean? = null

    //问答详情
    var questionInfo: QuestionDetailInfo? = null

    //页面数据
    private var displayItems: ArrayList<Any> = ArrayList()

    //问答详情评论区的数据源
    private var commentItemDataList: ArrayList<QuestionCommentItemBean> = ArrayList()


    //问答状态
    var answerStatus: Int = 0

    /**
     * Makes sure the two chart loads run only once, after the first detail response that carries
     * content.
     */
    private var isInit = false

    /**
     * 请求问答详情与评论列表
     */
    fun loadQuestionDetail(callback: (dataList: List<Any>) -> Unit) {
        this.doUILaunch {

            val dataList = ArrayList<Any>(10)

            // 网络请求
            val url = ApiUrls.getDetail + this@QuestionDetailViewModel.askId
            // Both requests start here and run at the same time; neither result is read until both
            // awaits below.
            val questionInfoAsync = async {
                //问答详情
                getHttpModel<QuestionDetailResBean>(url, header = ApiUrls.userHeaders())
            }


            // Only the first page of 100 comments is requested, so any comments beyond that are
            // never shown.
            val commentListUrl = ApiUrls.getFalsetList()
            val httpParams = HttpParams()
            httpParams.put("ask_id", this@QuestionDetailViewModel.askId)
            httpParams.put("page", 1)
            httpParams.put("size", 100)

            val questionCommentAsync = async {
                //评论列表
                getHttpModel<QuestionCommentListResBean>(commentListUrl, httpParams, ApiUrls.userHeaders())
            }

            val detailBean = questionInfoAsync.await()
            val commentListBean = questionCommentAsync.await()

            // The stored list is cleared even when the detail request fails, so a failed reload
            // leaves only whatever comment rows are added below.
            displayItems.clear()
            if (detailBean.isSuccessful) {
                val content = detailBean.data?.data
                if (content != null) {

                    userInfo = content.record

                    //加载完用户信息后加载排盘数据
                    if (!isInit) {
                        // Both chart loaders are passed no callback, so their results are not
                        // delivered anywhere from this call.
                        loadBaZiPanInfo(null)
                        loadZiWeiPanInfo(null)
                        isInit = true
                    }

                    questionInfo = content.questionInfo

                    // If the detail request fails, answerStatus keeps its value from the previous
                    // load, and that old value still decides the comment layout below.
                    answerStatus = content.questionInfo.answerStatus
                    // 问题当前不可用时状态置为 3
                    if (!content.questionInfo.isAvailableNow()) {
                        answerStatus = 3
                    }

                    dataList.add(
                        QuestionDetailTopUserInfoBean(
                            userInfo = content.record,
                            questionInfo = content.questionInfo
                        )
                    )

                    //加入排盘数据
                    val paiPanInfo = QuestionDetailPaiPanInfoBean(
                        userInfo = content.record,
                        isShowPaiPanNow = false,
                        isShowBaZi = true,
                        baZiPanDataBean = null,
                        ziWeiPanDataBean = null
                    )
                    dataList.add(paiPanInfo)

                    //加入专家解答
                    val masterInfo = QuestionDetailMasterAnswerListInfoBean(
                        content.latestComments,
                        content.questionInfo.playersNumber,
                        content.questionInfo.commentsNumber
                    )
                    dataList.add(masterInfo)

                }
            }

            // Comments are cleared before the success check, so a failed comment request leaves
            // the comment section empty.
            commentItemDataList.clear()
            if (commentListBean.isSuccessful) {

                commentListBean.data?.data?.list?.also { commentList ->

                    val commentSelfList = commentList.map { QuestionCommentItemBean(it, null) }

                    commentItemDataList.addAll(commentSelfList)
                }

                // With status 0, only the first comment is shown and it is marked locked. For
                // example, 5 comments give one locked row and no finished hint.
                if (answerStatus == 0) {
                    //状态为 0 时只展示第一条评论并锁住内容
                    if (commentItemDataList.size > 0) {
                        val firstBean = commentItemDataList[0]
                        firstBean.isNeedLockContent = true
                        dataList.add(firstBean)
                    }
                } else {
                    //其他状态添加整个评论区数据
                    dataList.addAll(commentItemDataList)

                    // The finished hint is added only when at least one comment exists.
                    if (commentItemDataList.size > 0) {
                        //已展示完成评论区提示
                        dataList.add(DimenUtils.getString(R.string.question_detail_answer_finished))
                    }
                }
            }

            // The same list is stored for buildDisplayList and handed to the UI.
            displayItems.addAll(dataList)
            callback.invoke(dataList)
        }
    }

    /**
     * 加载用户生辰八字信息
     * @param callback MingPanDataBean? 生辰八字排盘数据结构
     */
    fun loadBaZiPanInfo(callback: ((data: MingPanDataBean?) -> Unit)? = null) {
        if (userInfo != null) {
            val userBean = userInfo!!
            //出生时间去掉末两位
            val dateTime = userBean.birthday.substring(0, userBean.birthday.length - 2)
            MingPanRepository.getMingPanData(
                name = userBean.userName,
                dateTime = dateTime,
                gender = userBean.gender,
                responseCallback = {
                    callback?.invoke(it)
                }
            )
        } else {
            // With no user loaded, the callback gets null right away and no request is made.
            callback?.invoke(null)
        }
    }


    /**
     * 加载用户紫薇三合盘信息
     * @param callback SanHePanDataBean? 紫薇三合盘排盘数据结构
     */
    fun loadZiWeiPanInfo(callback: ((data: SanHePanDataBean?) -> Unit)? = null) {
        if (userInfo != null) {
            val userBean = userInfo!!
            //出生时间去掉末两位
            val dateTime = userBean.birthday.substring(0, userBean.birthday.length - 2)
            ZiWeiPanRepository.requestSanHePanDataWithSettingConfig(
                name = userBean.userName,
                gender = userBean.gender,
                time = dateTime,
                responsePanCallback = {
                    callback?.invoke(it)
                }
            )
        } else {
            // As in the chart load above, a missing user yields null right away.
            callback?.invoke(null)
        }
    }

    /**
     * 用已有数据重建展示列表
     */
    fun buildDisplayList(callback: (dataList: List<Any>) -> Unit) {

        val dataList = ArrayList<Any>()
        // Comment rows are skipped here and added again below from commentItemDataList, so that
        // their current state, including replies, is used.
        displayItems.forEach {
            if (it !is QuestionCommentItemBean) {
                //除问答评论外可展示内容添加进入返回数据列表
                dataList.add(it)
            }
        }

        //重新添加评论区
        commentItemDataList.forEach {
            // Each locked comment is unlocked in place, so this change persists in the stored
            // beans after the call.
            if (it.isNeedLockContent) {
                //锁住内容的话则需要解锁
                it.isNeedLockContent = false
                dataList.add(it)
            } else {
                dataList.add(it)
            }
        }

        //已展示完成评论区提示
        dataList.add(DimenUtils.getString(R.string.question_detail_answer_finished))

        callback.invoke(dataList)
    }

    /**
     * 问答操作请求
     */
    fun watchOtherAnswers(callback: (Boolean, String?) -> Unit) {
        // When askId is null, no request is sent and the callback is never invoked.
        askId?.also {
            val url = ApiUrls.questionAction()
            val httpParams = HttpParams()
            httpParams.put("ask_id", it)

            return@also commonHandleComment(url, httpParams, callback)
        }
    }


    /**
     * 评论操作请求
     */
    fun requestCommentAction(commentId: String, callback: (Boolean, String?) -> Unit) {
        val url = ApiUrls.commentAction()
        val httpParams = HttpParams()
        // Unlike the other actions, askId is put into the parameters even when it is null.
        httpParams.put("ask_id", askId)
        httpParams.put("comment_id", commentId)

        return commonHandleComment(url, httpParams, callback)
    }

    /**
     * 提问 或 评论 请求
     *
     * @param commentContent String 评论内容
     * @param commentId String 评论ID
     * @param callback (Boolean, String?) -> Unit
     */
    fun submitReply(commentContent: String, commentId: String = "0", callback: (Boolean, String?) -> Unit) {
        // commentId defaults to "0" for a reply that targets no particular comment; as in
        // watchOtherAnswers, a null askId means the callback never fires.
        askId?.also {
            val url = ApiUrls.questionComment()
            val httpParams = HttpParams()
            httpParams.put("ask_id", it)
            httpParams.put("comment_id", commentId)
            // The content is URL-encoded as UTF-8 before it is placed in the parameters.
            httpParams.put("content", URLEncoder.encode(commentContent, "utf-8"))

            return@also commonHandleComment(url, httpParams, callback)
        }
    }

    /**
     * Posts the parameters with user headers and calls back with (true, null) on success or
     * (false, server message) on failure.
     */
    private fun commonHandleComment(url: String, params: HttpParams, callback: (Boolean, String?) -> Unit) {
        this.doUILaunch {
            val dataBean = postHttpModel<CommonRespBean<OperationCommentResDataBean>>(url, params, ApiUrls.userHeaders())
            if (dataBean.isSuccessful) {
                callback.invoke(true, null)
            } else {
                callback.invoke(false, dataBean.msg)
            }
        }
    }

    /**
     * 加载评论回复数据
     */
    fun loadCommentReplies(commentId: String, callback: (dataBean: QuestionCommentItemBean?) -> Unit) {
        this.doUILaunch {

            val url = ApiUrls.getFalsetList()
            val httpParams = HttpParams()
            httpParams.put("ask_id", askId)
            httpParams.put("page", 1)
            httpParams.put("size", 100)
            httpParams.put("comment_id", commentId)

            val commentListBean = getHttpModel<QuestionCommentListResBean>(url, httpParams, ApiUrls.userHeaders())

            // Stays null when the response has no list or no stored comment matches commentId.
            var dataBean: QuestionCommentItemBean? = null
            commentListBean.data?.data?.list?.also { commentList ->
                this@QuestionDetailViewModel.commentItemDataList.filter { it.rootComment.id == commentId }
                    .forEach {
                        //设置评论回复列表
                        it.replyComment = commentList

                        // Every stored comment with this root id gets the replies, but only the
                        // last match is returned.
                        dataBean = it
                    }
            }

            callback.invoke(dataBean)
        }
    }

    /**
     * 收藏 取消收藏 问答
     */
    fun changeCollectStatus(callback: (Boolean, String?) -> Unit) {

        this.doUILaunch {
            val url = ApiUrls.collectAction()
            val httpParams = HttpParams()
            httpParams.put("ask_id", askId)

            val resDataBean = postHttpModel<CommonRespBean<OperationCommentResDataBean>>(url, httpParams, ApiUrls.userHeaders())
            if (resDataBean.isSuccessful) {
                //success 添加或取消收藏成功
                //修改收藏状态
                if (isCollected()) {
                    questionInfo?.is_collect = 0
                } else {
                    questionInfo?.is_collect = 1
                }
                callback.invoke(true, null)
            } else {
                callback.invoke(false, resDataBean.msg)
            }
        }
    }

    /**
     * 问题是否已收藏
     */
    fun isCollected(): Boolean {
        // Reports false when no question has been loaded yet.
        return questionInfo?.isCollected() ?: false
    }

    /**
     * 评论操作请求
     */
    fun requestCommentOperation(commentId: String, callback: (Boolean, String?) -> Unit) {

        // Only comment_id is sent here; askId is not included.
        val url = ApiUrls.commentOperation()
        val httpParams = HttpParams()
        httpParams.put("comment_id", commentId)

        commonHandleComment(url, httpParams, callback)
    }

    /**
     * 打赏回答，结果与打赏失败提示文案一并回调
     */
    fun rewardAnswer(activity: FragmentActivity, commentId: String, yuanBaoCount: Int, callback: (Boolean, String?) -> Unit) {

        YuanBaoRepository.checkAndReward(activity, commentId, yuanBaoCount) {
            // A null result counts as failure, and the failure text is passed even when the reward
            // succeeds, so callers should check the Boolean first.
            callback.invoke(it == true, DimenUtils.getString(R.string.question_detail_reward_fail))
        }

    }
}

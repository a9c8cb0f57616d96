/*
 * Shows one bounty question as a single list: the view model loads the detail rows, and the
 * activity copies them into dataList and hands that list to an RAdapter whose binders draw each
 * row type. Menu and reply events from the binders go to handler methods. Those handlers call the
 * view model, show a loading state while waiting, and on success edit the affected bean in place
 * and refresh only its row. The bottom bar and the collect icon are redrawn from view model state
 * after each load or status change. The question id comes from the launching intent in initialize,
 * and the first load runs in onContentReady.
 */
package com.velviria.bountycommunity.question.activity

import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.base.BaseCommunityActivity
import com.velviria.bountycommunity.bazi.bean.MingPanDataBean
import com.velviria.bountycommunity.bean.QuestionCommentItemBean
import com.velviria.bountycommunity.bean.QuestionCommentSingleData
import com.velviria.bountycommunity.bean.QuestionDetailMasterAnswerListInfoBean
import com.velviria.bountycommunity.bean.QuestionDetailPaiPanInfoBean
import com.velviria.bountycommunity.bean.QuestionDetailTopUserInfoBean
import com.velviria.bountycommunity.databinding.ActivityQuestionDetailBinding
import com.velviria.bountycommunity.question.adapter.MasterAnswerInfoBinder
import com.velviria.bountycommunity.question.adapter.PaiPanInfoBinder
import com.velviria.bountycommunity.question.adapter.QuestionDetailItemSingleCommentBinder
import com.velviria.bountycommunity.question.adapter.StringItemBinder
import com.velviria.bountycommunity.question.adapter.TopUserInfoBinder
import com.velviria.bountycommunity.question.dialog.QuestionAcceptAnswerDialog
import com.velviria.bountycommunity.question.dialog.QuestionAddCommentDialog
import com.velviria.bountycommunity.question.dialog.QuestionAddReplyDialog
import com.velviria.bountycommunity.question.dialog.QuestionAnswerVerifyTipDialog
import com.velviria.bountycommunity.question.dialog.QuestionRewardDialog
import com.velviria.bountycommunity.question.dialog.QuestionWatchOtherAnswerConfirmDialog
import com.velviria.bountycommunity.question.viewmodel.QuestionDetailViewModel
import com.velviria.bountycommunity.utils.CacheHelper
import com.velviria.bountycommunity.utils.showDialog
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import com.velviria.bountycommunity.yuanbao.dialog.ChangeIdentityDialog
import jf.ClickUtils
import util.DimenUtils
import com.velviria.ziwei.professionalpanlib.ext.showToast
import oms.mmc.fast.multitype.RAdapter
import y8.LoginHelper
import wf.CommunityStatusBar

class QuestionDetailActivity : BaseCommunityActivity<ActivityQuestionDetailBinding>() {

    /**
     * Created on first use and kept, so later opens reuse the same dialog and the minimum word
     * count it was built with.
     */
    private var commentDialog: QuestionAddCommentDialog? = null
    /**
     * Held so the pai pan binder built in initRecyclerView stays reachable; it is registered with
     * the adapter there and must be set before that call.
     */
    private var paiPanBinder: PaiPanInfoBinder? = null

    private val viewModelLazy by viewModels<QuestionDetailViewModel>()


    private val adapter = RAdapter()
    /**
     * Backing list shared with the adapter through swapData; position-based updates index into it,
     * so it must stay in step with what the adapter shows.
     */
    private val dataList = ArrayList<Any>()

    /**
     * One reply dialog is shared by the "reply to comment" and "reply to reply" paths; whichever
     * path opens first builds it with its submit callback.
     */
    private var replyDialog: QuestionAddReplyDialog? = null


    /**
     * Wraps the view model's ba zi pan load in a loading state and passes the result, which may be
     * null, to the caller.
     */
    private fun getBaZiPanInfo(callback: (MingPanDataBean?) -> Unit) {
        showLoading()
        getQuestionViewModel().loadBaZiPanInfo {
            dismissLoading()
            callback.invoke(it)
        }
    }

    /**
     * Runs callback on the comment bean at position, then writes the same object back and
     * refreshes that row so the binder redraws the changed fields.
     */
    private fun updateCommentItem(
        position: Int,
        callback: (QuestionCommentItemBean) -> Unit
    ) {
        // Out-of-range positions are ignored, e.g. position 5 with 4 rows does nothing.
        if (position in 0..(dataList.size - 1)) {
            val item = dataList[position]
            if (item is QuestionCommentItemBean) {
                callback.invoke(item)
            }
            // The row is refreshed even when it is not a comment bean; then callback is simply not
            // run.
            dataList[position] = item
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Treats index 1 as the pai pan row, so it needs at least two rows; with 0 or 1 rows nothing
     * happens.
     */
    private fun updatePaiPanItem(callback: (QuestionDetailPaiPanInfoBean) -> Unit) {
        if (dataList.size > 1) {
            val item = dataList[1]
            if (item is QuestionDetailPaiPanInfoBean) {
                callback.invoke(item)
            }
            dataList[1] = item
            adapter.notifyItemChanged(1)
        }
    }

    /**
     * Reloads the whole list, used on first show and after a new comment is posted; the bottom bar
     * and collect icon depend on fields this load fills, so they are redrawn after it.
     */
    private fun getQuestionDetailInfo() {
        showLoading()
        getQuestionViewModel().loadQuestionDetail {
            if (it != null) {
                dismissLoading()
                // An empty result still clears the list, so the screen goes blank apart from the
                // toast.
                if (it.isEmpty()) {
                    showToast(getString(oms.mmc.R.string.oms_mmc_network_error))
                }
                dataList.clear()
                dataList.addAll(it)
                adapter.swapData(dataList)
                updateCollectIcon()
                updateBottomBarState()
            }
        }
    }

    /**
     * 获取紫微的排盘信息
     */
    private fun getZiWeiPanInfo() {
        // Only a non-null result is stored; the pai pan row keeps its old zi wei data otherwise.
        getQuestionViewModel().loadZiWeiPanInfo {
            if (it != null) {
                updatePaiPanItem { item ->
                    item.ziWeiPanDataBean = it
                }
            }
        }
    }

    /**
     * Decides what the bottom comment bar opens: askers cannot answer their own question, and
     * identity type 0 gets the verification flow in place of the comment dialog.
     */
    private fun handleBottomCommentClick() {
        val askInfo = getQuestionViewModel().questionInfo
        if (askInfo?.askerUserId == LoginHelper.getInstance().getUserId()) {
            showToast(DimenUtils.getString(R.string.question_detail_can_not_reply_self))
            return
        }
        if (CacheHelper.getIdentityType() == 0) {
            showVerifyTipDialog()
        } else {
            showAddCommentDialog()
        }
    }

    /**
     * Routes the comment menu codes sent by the comment binder: 0 accept, 1 reward, 2 reply, 3
     * like, 4 watch other answers, 5 show replies, 6 hide replies; any other code does nothing.
     */
    private fun handleCommentMenuClick(type: Int, commentItemBean: QuestionCommentItemBean, i: Int) {
        when (type) {
            0 -> {
                showAcceptAnswerDialog(commentItemBean, i)
            }
            1 -> {
                showRewardAnswerDialog(commentItemBean)
            }
            2 -> {
                showReplyDialog(commentItemBean, i)
            }
            3 -> {
                handleLikeComment(commentItemBean, i)
            }
            4 -> {
                showWatchOtherAnswerConfirmDialog()
            }
            5 -> {
                handleHideOrShowCommentReply(true, commentItemBean, i)
            }
            6 -> {
                handleHideOrShowCommentReply(false, commentItemBean, i)
            }
            else -> {

            }
        }
    }

    /**
     * Showing replies reuses replies already on the bean and fetches only when none are cached;
     * hiding only flips the flag and keeps the cached list.
     */
    private fun handleHideOrShowCommentReply(show: Boolean, bean: QuestionCommentItemBean, i: Int) {
        if (show) {
            val callback = { replies: List<QuestionCommentSingleData>? ->
                updateCommentItem(i) {
                    it.replyComment = replies
                    it.isCurrentHideReplyComment = false
                }
            }
            if (bean.replyComment != null) {
                callback.invoke(bean.replyComment)
            } else {
                showLoading()
                // A failed fetch passes null, so the row is marked as shown with no replies.
                getQuestionViewModel().loadCommentReplies(bean.rootComment.id) {
                    dismissLoading()
                    callback.invoke(it?.replyComment)
                }
            }
        } else {
            updateCommentItem(i) {
                it.isCurrentHideReplyComment = true
            }
        }
    }

    /**
     * After the server call succeeds, toggles the like locally rather than reloading, e.g. like 5
     * with is_like 0 becomes 6 and 1, and a second tap returns it to 5 and 0.
     */
    private fun handleLikeComment(data: QuestionCommentItemBean, i: Int) {
        showLoading()
        getQuestionViewModel().requestCommentAction(data.rootComment.id) { success, msg ->
            dismissLoading()
            if (success) {
                updateCommentItem(i) {
                    if (it.rootComment.isLiked()) {
                        it.rootComment.like -= 1
                        it.rootComment.is_like = 0
                    } else {
                        it.rootComment.like += 1
                        it.rootComment.is_like = 1
                    }
                }
            } else {
                showToast(msg ?: "")
            }
        }
    }

    /**
     * Showing starts two loads: ba zi behind the loading state, zi wei without it; each writes its
     * own field on the pai pan row when it returns.
     */
    private fun handlePaiPanShowOrHide(show: Boolean) {
        if (show) {
            getBaZiPanInfo {
                updatePaiPanItem { item ->
                    item.baZiPanDataBean = it
                    item.isShowPaiPanNow = true
                }
            }
            getZiWeiPanInfo()
        } else {
            updatePaiPanItem { item ->
                item.isShowPaiPanNow = false
            }
        }
    }

    /**
     * Only flips which pan the pai pan row displays; no data is loaded.
     */
    private fun handlePaiPanTypeChange(isBaZiPan: Boolean) {
        updatePaiPanItem { item ->
            item.isShowBaZi = isBaZiPan
        }
    }

    private fun initOtherViews() {
        ClickUtils.onClick(viewBinding.bottomCommentLayout) {
            handleBottomCommentClick()
        }

        // The collect button lives inside the top bar layout, so it is found by id there and not
        // through view binding.
        val collectIv = viewBinding.topBar.findViewById<ImageView>(R.id.QuestionDetailIvTopCollect)
        ClickUtils.onClick(collectIv) {
            showLoading()
            // On success the icon is redrawn from the view model's isCollected, not toggled
            // locally.
            getQuestionViewModel().changeCollectStatus { success, msg ->
                dismissLoading()
                if (success) {
                    updateCollectIcon()
                } else {
                    showToast(msg ?: "")
                }
            }
        }


    }

    /**
     * Registers one binder per row class; the adapter picks a binder by the class of each item in
     * dataList, so every type the view model returns must be registered here.
     */
    private fun initRecyclerView() {

        paiPanBinder = PaiPanInfoBinder(::handlePaiPanShowOrHide){
            handlePaiPanTypeChange(it)
        }
        val commentBinder = QuestionDetailItemSingleCommentBinder(this)
        // The comment binder reports menu taps as (code, bean, position), which is the signature
        // of handleCommentMenuClick.
        commentBinder.actionListener = ::handleCommentMenuClick
        commentBinder.replyListener = { item, replyItem, i: Int ->
            showCommentReplyDialog(item, replyItem, i)
        }


        adapter.register(QuestionDetailTopUserInfoBean::class.java, TopUserInfoBinder(this))
        adapter.register(QuestionDetailPaiPanInfoBean::class.java, paiPanBinder!!)
        adapter.register(
            QuestionDetailMasterAnswerListInfoBean::class.java,
            MasterAnswerInfoBinder()
        )
        adapter.register(
            QuestionCommentItemBean::class.java,
            commentBinder
        )
        // Plain strings in the list are drawn as text rows by StringItemBinder.
        adapter.register(String::class.java, StringItemBinder())
        viewBinding.dataList.adapter = adapter
    }


    /**
     * Chooses the bottom bar from answerStatus: 0 and 2 show the comment entry, 1 shows a tip only
     * for identity type 1 and hides the bar otherwise, 3 shows the finished tip; any other value
     * leaves the views as they were.
     */
    private fun updateBottomBarState() {
        when (getQuestionViewModel().answerStatus) {
            0, 2 -> {
                viewBinding.bottomContent.visibility = View.VISIBLE
                viewBinding.bottomCommentLayout.visibility = View.VISIBLE
                viewBinding.bottomTipText.visibility = View.GONE
            }
            1 -> {
                if (CacheHelper.getIdentityType() == 1) {
                    viewBinding.bottomContent.visibility = View.VISIBLE
                    viewBinding.bottomCommentLayout.visibility = View.GONE
                    viewBinding.bottomTipText.visibility = View.VISIBLE
                    viewBinding.bottomTipText.text =
                        DimenUtils.getString(R.string.question_detail_watched_other_comment_tip)
                }
                else {
                    viewBinding.bottomContent.visibility = View.GONE
                }
            }
            3 -> {
                viewBinding.bottomContent.visibility = View.VISIBLE
                viewBinding.bottomCommentLayout.visibility = View.GONE
                viewBinding.bottomTipText.visibility = View.VISIBLE
                viewBinding.bottomTipText.text =
                    DimenUtils.getString(R.string.question_detail_question_finished_tip)
            }
        }
    }

    override fun createViewBinding(): ActivityQuestionDetailBinding {
        return ActivityQuestionDetailBinding.inflate(layoutInflater)
    }

    /**
     * Accepting marks the comment with is_accept 1 locally after the server confirms, so only that
     * row redraws.
     */
    private fun showAcceptAnswerDialog(item: QuestionCommentItemBean, i: Int) {
        val dialog = QuestionAcceptAnswerDialog(this) {
            showLoading()
            getQuestionViewModel().requestCommentOperation(item.rootComment.id) { success, msg ->
                dismissLoading()
                if (success) {
                    updateCommentItem(i) {
                        it.rootComment.is_accept = 1
                    }
                    showToast(DimenUtils.getString(R.string.question_detail_accept_success))
                } else {
                    showToast(msg ?: "")
                }
            }
        }
        dialog.showDialog()
    }

    /**
     * If questionInfo or its minWordNumber is null when the dialog is first built, the minimum
     * becomes 200.
     */
    private fun showAddCommentDialog() {
        if (commentDialog == null) {
            commentDialog = QuestionAddCommentDialog(
                this,
                getQuestionViewModel().questionInfo?.minWordNumber ?: 200
            ) { comment ->
                showLoading()
                getQuestionViewModel().submitReply(comment) { success, msg ->
                    dismissLoading()
                    if (success) {
                        // After posting, the full detail is reloaded so the new comment appears at
                        // the position the server gives it.
                        getQuestionDetailInfo()
                        showToast(DimenUtils.getString(R.string.question_detail_comment_success))
                        commentDialog?.dismiss()
                    } else {
                        showToast(msg ?: "")
                    }
                }
            }
        }
        commentDialog?.showDialog()
    }

    /**
     * Reads the collected flag from the view model, so it must run after any load or change that
     * updates it.
     */
    private fun updateCollectIcon() {
        val collectIv = viewBinding.topBar.findViewById<ImageView>(R.id.QuestionDetailIvTopCollect)
        if (getQuestionViewModel().isCollected()) {
            collectIv.setImageResource(R.drawable.question_detail_ic_collect_selected)
        } else {
            collectIv.setImageResource(R.drawable.question_detail_ic_collect_normal)
        }
    }

    /**
     * Opens the shared reply dialog aimed at a specific reply inside a comment; setReplyTarget
     * runs on every open, so a reused dialog points at the current target.
     */
    private fun showCommentReplyDialog(
        item: QuestionCommentItemBean,
        replyItem: QuestionCommentSingleData,
        i: Int
    ) {
        if (replyDialog == null) {
            // The position i in this callback comes from the dialog, not from the enclosing call,
            // so the reused dialog updates the row it was last aimed at.
            replyDialog = QuestionAddReplyDialog(this) { replyContent, rootId, replyTargetId, i ->
                showLoading()
                getQuestionViewModel().submitReply(
                    replyContent,
                    replyTargetId
                ) { success, msg ->
                    if (success) {
                        // After a reply is saved, the reply list is fetched again and the root
                        // comment count is bumped by one locally, e.g. 3 becomes 4.
                        getQuestionViewModel().loadCommentReplies(rootId) { resultBean ->
                            dismissLoading()
                            updateCommentItem(i) {
                                it.replyComment = resultBean?.replyComment
                                it.isCurrentHideReplyComment = false
                                it.rootComment.root_comment_count += 1
                            }
                        }
                        replyDialog?.dismiss()
                        showToast(DimenUtils.getString(R.string.question_detail_reply_success))
                    } else {
                        dismissLoading()
                        showToast(msg ?: "")
                    }
                }
            }
        }
        replyDialog?.setReplyTarget(item, replyItem, i)
        replyDialog?.showDialog()
    }

    /**
     * Same submit flow as showCommentReplyDialog, but the dialog is aimed at the root comment
     * itself.
     */
    private fun showReplyDialog(item: QuestionCommentItemBean, i: Int) {
        if (replyDialog == null) {
            replyDialog = QuestionAddReplyDialog(this) { replyContent, rootId, replyTargetId, i ->
                showLoading()
                getQuestionViewModel().submitReply(
                    replyContent,
                    replyTargetId
                ) { success, msg ->
                    if (success) {
                        getQuestionViewModel().loadCommentReplies(rootId) { resultBean ->
                            dismissLoading()
                            updateCommentItem(i) {
                                it.replyComment = resultBean?.replyComment
                                it.isCurrentHideReplyComment = false
                                it.rootComment.root_comment_count += 1
                            }
                        }
                        replyDialog?.dismiss()
                        showToast(DimenUtils.getString(R.string.question_detail_reply_success))
                    } else {
                        dismissLoading()
                        showToast(msg ?: "")
                    }
                }

            }
        }
        // Resetting the target on each open keeps the shared dialog from replying to the previous
        // item.
        replyDialog?.setCommentTarget(item.rootComment, i)
        replyDialog?.showDialog()
    }

    /**
     * 悬赏回答的弹窗
     */
    private fun showRewardAnswerDialog(item: QuestionCommentItemBean) {
        // Passes the activity and the comment id with the chosen points; no row is updated on
        // success, only a toast is shown.
        val dialog = QuestionRewardDialog(this) { rewardPoint ->
            showLoading()
            getQuestionViewModel().rewardAnswer(
                this,
                item.rootComment.id,
                rewardPoint
            ) { success, msg ->
                dismissLoading()
                if (success) {
                    showToast(DimenUtils.getString(R.string.question_detail_reward_success))
                } else {
                    showToast(msg ?: "")
                }

            }
        }
        dialog.showDialog()
    }

    private fun showVerifyTipDialog() {
        // A null bean, for example when the check fails, is handled like a user who is not
        // certified and leads to the verification tip.
        YuanBaoRepository.getTeacherCertified { bean, msg ->
            if (bean == null || !bean.isGotCertified()) {
                val dialog = QuestionAnswerVerifyTipDialog(this) {
                    CommunityIntentHelper.startCertifiedTeacherOrAuthentication(this)
                }
                dialog.showDialog()
            } else {
                // Already certified users get the identity switch dialog; its callback does
                // nothing here.
                val changeDialog = ChangeIdentityDialog(this) {
                }
                changeDialog.showDialog()
            }
        }


    }

    /**
     * If the user confirms, other answers are unlocked on the server and the list is rebuilt.
     * Otherwise the user is sent to the comment dialog when identity type is 1, or to the
     * verification flow.
     */
    private fun showWatchOtherAnswerConfirmDialog() {
        val dialog = QuestionWatchOtherAnswerConfirmDialog(this) { confirmed ->
            if (confirmed) {
                showLoading()
                getQuestionViewModel().watchOtherAnswers { success, msg ->
                    dismissLoading()
                    if (success) {
                        // answerStatus is set locally before the rebuild so buildDisplayList and
                        // the bottom bar both see the unlocked state.
                        getQuestionViewModel().answerStatus = 1
                        getQuestionViewModel().buildDisplayList {
                            dataList.clear()
                            dataList.addAll(it)
                            adapter.swapData(dataList)
                            adapter.notifyItemRangeChanged(2, it.size)
                        }
                        updateBottomBarState()
                    } else {
                        showToast(msg ?: "")
                    }
                }
            } else if (CacheHelper.getIdentityType() == 1) {
                showAddCommentDialog()
            } else {
                showVerifyTipDialog()
            }
        }
        dialog.showDialog()
    }

    /**
     * The adapter and click handlers are set up here, before any data arrives in onContentReady.
     */
    override fun loadRootFragment() {
        initRecyclerView()
        initOtherViews()
    }

    override fun initialize() {
        super.initialize()
        CommunityStatusBar.setup(this)
        // Stores the "questionId" extra on the view model; it is null if the extra is absent.
        getQuestionViewModel().askId = intent.getStringExtra("questionId")
    }

    /**
     * The first detail load starts here, after the content is ready.
     */
    override fun onContentReady() {
        super.onContentReady()
        getQuestionDetailInfo()
    }

    /**
     * Single accessor for the viewModels delegate, so every handler shares the one view model
     * instance scoped to this activity.
     */
    private fun getQuestionViewModel(): QuestionDetailViewModel {
        return viewModelLazy
    }


}

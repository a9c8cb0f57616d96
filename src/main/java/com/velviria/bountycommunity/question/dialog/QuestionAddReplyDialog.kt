/*
 * Bottom sheet for replying to a top-level comment or to a reply nested under one. Callers choose
 * the target with setCommentTarget or setReplyTarget before showing it. onShow then puts the
 * target's nickname into the input hint. submitReply rejects blank text, dismisses, and sends
 * content, root id, target id and commentIndex through addCommentCallback. The counter shows typed
 * length against a 1000-character figure.
 */
package com.velviria.bountycommunity.question.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.get
import com.lxj.xpopup.core.BottomPopupView
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.QuestionCommentItemBean
import com.velviria.bountycommunity.bean.QuestionCommentSingleData
import com.velviria.bountycommunity.databinding.DialogQuestionAddReplyBinding
import com.velviria.ziwei.professionalpanlib.ext.showToast
import ext.getString
import jf.clickNoRepeat

@SuppressLint("ViewConstructor")
class QuestionAddReplyDialog(
    context: Context, private val addCommentCallback: (String, String, String, Int) -> Unit,
) :
    BottomPopupView(context) {

    private lateinit var viewBinding: DialogQuestionAddReplyBinding

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_question_add_reply
    }

    /**
     * Non-null only after setReplyTarget. It decides whether the second callback argument is the
     * target's own id or the parent's root comment id.
     */
    private var parentComment: QuestionCommentItemBean? = null
    private var replyTarget: QuestionCommentSingleData? = null
    /**
     * Passed through to the callback unchanged; this class never reads it otherwise.
     */
    private var commentIndex: Int = 0

    override fun onCreate() {
        super.onCreate()
        // Binds to the first child of bottomPopupContainer, which holds the layout from
        // getImplLayoutId.
        viewBinding = DialogQuestionAddReplyBinding.bind(bottomPopupContainer[0])

        viewBinding.QuestionAddReplyDialogTvConfirm.clickNoRepeat {
            submitReply()
        }

        viewBinding.QuestionAddReplyDialogEtInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                val inputLength = p0?.toString()?.length ?: 0
                // 1000 is display-only here; input longer than that is not cut by this watcher.
                val maxContentLength = 1000
                viewBinding.QuestionAddReplyDialogTvContentLength.text =
                    getString(R.string.question_add_comment_length_tip, inputLength, maxContentLength)
            }
        })
    }

    override fun onShow() {
        super.onShow()
        // With a null target, setHint is skipped and the hint keeps whatever was set before, from
        // the layout or an earlier show.
        if (null != replyTarget) {
            val hint = getString(R.string.question_add_comment_reply_hint, replyTarget!!.nickname)
            viewBinding.QuestionAddReplyDialogEtInput.setHint(hint)
        }
    }

    fun clearInput() {
        viewBinding.QuestionAddReplyDialogEtInput.setText("")
    }

    /**
     * 回复某条评论下的评论
     */
    fun setReplyTarget(
        parentComment: QuestionCommentItemBean?,
        target: QuestionCommentSingleData?,
        commentIndex: Int
    ) {
        // Keeps the parent so submitReply sends the parent's root comment id rather than the
        // target id as the thread root.
        this.parentComment = parentComment
        this.replyTarget = target
        this.commentIndex = commentIndex
    }

    /**
     * 回复主评论
     */
    fun setCommentTarget(
        target: QuestionCommentSingleData?,
        commentIndex: Int
    ) {
        // Clears any parent left over from an earlier setReplyTarget, so this reply is treated as
        // top-level.
        this.parentComment = null
        this.replyTarget = target
        this.commentIndex = commentIndex
    }

    private fun submitReply() {
        val inputContent = viewBinding.QuestionAddReplyDialogEtInput.text.toString()

        if (inputContent.isEmpty() || inputContent.trim().isEmpty()) {
            showToast(getString(R.string.question_add_comment_hint))
            return
        }
        // The sheet closes before the ids are worked out; a null target yields an empty id string.
        dismiss()
        val targetId = replyTarget?.id ?: ""

        // 对主评论进行回复，
        if (null == parentComment) {
            // Top-level reply: target "c1" gives callback(text, "c1", "c1", commentIndex).
            addCommentCallback(inputContent, targetId, targetId, commentIndex)
        } else {
            // 对子评论进行回复
            val rootId = parentComment?.rootComment?.id ?: ""
            // Nested reply: root "c1" and target "r7" give callback(text, "c1", "r7",
            // commentIndex). A missing root gives "".
            addCommentCallback(inputContent, rootId, targetId, commentIndex)
        }
    }
}

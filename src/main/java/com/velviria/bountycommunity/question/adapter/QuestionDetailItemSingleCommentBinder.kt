/*
 * Binds one answer row in a question detail list. It fills in the author, text, counts and the
 * like, accept, reward and reply controls, and can also inflate each reply as a child row inside
 * llReplyContent. Taps on the row's controls go to actionListener as integer codes, together with
 * the item and the adapter position. Taps on a reply go to replyListener, unless the reply was
 * written by the logged-in user. Whether replies are expanded comes from
 * item.isCurrentHideReplyComment, which the binder only reads: it reports the toggle, and the
 * owner must flip the flag and rebind.
 */
package com.velviria.bountycommunity.question.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.talvavan.pay.ToastUtils
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.QuestionCommentItemBean
import com.velviria.bountycommunity.bean.QuestionCommentSingleData
import com.velviria.bountycommunity.databinding.ItemQuestionDetailSingleAnswerBinding
import com.velviria.bountycommunity.databinding.ItemQuestionDetailSingleAnswerSingleReplyBinding
import binder.ItemViewBinder
import com.melterio.sdk.code.item.base.RViewHolder
import y8.LoginHelper
import util.DimenUtils
import jf.clickNoRepeat
import util.clickUtilsLeftDrawable

/**
 * @describe 回答的评论bind
 */
@SuppressLint("InflateParams")
class QuestionDetailItemSingleCommentBinder(private val context: Context) :
    ItemViewBinder<QuestionCommentItemBean>() {

    /**
     * Created once from the context and reused by createReplyView for every reply row it inflates.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Action codes sent below: 0 accept, 1 reward, 2 reply, 3 like, 4 lock area, 5 expand replies
     * (sent while hidden), 6 collapse replies (sent while shown).
     */
    var actionListener: ((action: Int, model: QuestionCommentItemBean, position: Int) -> Unit)? =
        null
    /**
     * Receives the parent answer, the tapped reply and the position that was captured when that
     * reply view was built.
     */
    var replyListener: ((model: QuestionCommentItemBean, replyData: QuestionCommentSingleData, position: Int) -> Unit)? =
        null

    override fun getLayoutId(): Int {
        return R.layout.item_question_detail_single_answer
    }

    override fun onBindViewHolder(holder: RViewHolder, item: QuestionCommentItemBean) {
        // Binds to the holder's existing view, and holders are recycled. So every branch below
        // sets visibility, text and height both ways instead of relying on the defaults.
        val binding = ItemQuestionDetailSingleAnswerBinding.bind(holder.itemView)
        val rootComment = item.rootComment
        Glide.with(binding.ivAvatar).load(rootComment.avatar).circleCrop().into(binding.ivAvatar)
        binding.tvUserName.text = rootComment.nickname
        binding.tvContent.text = rootComment.content
        binding.tvLike.text = rootComment.like.toString()
        binding.tvComment.text = rootComment.root_comment_count.toString()
        binding.tvTime.text = rootComment.created_at
        // A recycled holder can still hold the reply rows of a previous item. Without clearing
        // them first, replies would pile up across binds.
        binding.llReplyContent.removeAllViews()
        // The toggle row appears only when the count is above zero. For example, a count of 3
        // while hidden formats the show string with 3 and points the arrow down. While expanded,
        // one row is built per entry in replyComment, and a null list adds nothing.
        if (item.rootComment.root_comment_count > 0) {
            binding.llShowHideReply.visibility = View.VISIBLE
            if (item.isCurrentHideReplyComment) {
                binding.tvShowHideReply.text = DimenUtils.getString(
                    R.string.question_detail_answer_show_comment_reply,
                    item.rootComment.root_comment_count
                )
                binding.ivShowHideArrow.setImageResource(R.drawable.question_detail_answer_comment_arrow_down)
                binding.line.visibility = View.GONE
            } else {
                binding.tvShowHideReply.text =
                    DimenUtils.getString(R.string.question_detail_answer_hide_comment_reply)
                binding.ivShowHideArrow.setImageResource(R.drawable.question_detail_answer_comment_arrow_up)
                //显示所有评论内容
                item.replyComment?.forEach {
                    // The position is read at bind time and fixed into that reply's click handler,
                    // so it is not refreshed if items later move without a rebind.
                    val replyItemView = createReplyView(item, it, holder.bindingAdapterPosition)
                    binding.llReplyContent.addView(replyItemView)
                }
                binding.line.visibility = View.VISIBLE
            }
        } else {
            binding.llShowHideReply.visibility = View.GONE
            binding.line.visibility = View.GONE
        }
        // Picks the selected or normal like icon. Bounds are set to the drawable's minimum size
        // before it is handed to clickUtilsLeftDrawable, and a null drawable leaves the previous
        // icon in place.
        if (rootComment.isLiked()) {
            val drawable: Drawable? =
                DimenUtils.getDrawable(R.drawable.question_answer_like_selected)
            if (drawable != null) {
                drawable.setBounds(
                    0, 0,
                    drawable.minimumWidth,
                    drawable.minimumHeight
                )
                binding.tvLike.clickUtilsLeftDrawable(drawable)
            }
        } else {
            val drawable: Drawable? = DimenUtils.getDrawable(R.drawable.question_answer_like)
            if (drawable != null) {
                drawable.setBounds(
                    0, 0,
                    drawable.minimumWidth,
                    drawable.minimumHeight
                )
                binding.tvLike.clickUtilsLeftDrawable(drawable)
            }
            binding.tvLike.isEnabled = !rootComment.isLiked()
        }

        // The accept button shows only for an answer that is not yet accepted and is allowed to
        // show it. Otherwise an accepted answer shows the flag: accept_type 1 picks one image, and
        // any other value picks the platform image.
        if (!rootComment.isAccepted() && rootComment.isShowAccept()) {
            binding.tvAccept.visibility = View.VISIBLE
        } else {
            binding.tvAccept.visibility = View.GONE
            if (rootComment.isAccepted()) {
                binding.ivAcceptedFlag.visibility = View.VISIBLE
                if (rootComment.accept_type == 1) {
                    binding.ivAcceptedFlag.setImageResource(R.drawable.question_answer_accepted)
                } else {
                    binding.ivAcceptedFlag.setImageResource(R.drawable.question_answer_accepted_by_platfrom)
                }
            } else {
                binding.ivAcceptedFlag.visibility = View.GONE
            }
        }

        if (rootComment.isShowReply()) {
            binding.tvReply.visibility = View.VISIBLE
        } else {
            binding.tvReply.visibility = View.GONE
        }
        if (rootComment.isShowReward()) {
            binding.tvReward.visibility = View.VISIBLE
        } else {
            binding.tvReward.visibility = View.GONE
        }

        // A locked answer clips its text to a fixed 100dp height, shows the lock area and hides
        // the replies. The else branch restores WRAP_CONTENT, because a recycled view would
        // otherwise keep the 100dp height.
        if (item.isNeedLockContent) {
            val layoutParams = binding.tvContent.layoutParams
            layoutParams.height = DimenUtils.dp2px(100)
            binding.tvContent.layoutParams = layoutParams
            binding.llLockLayout.visibility = View.VISIBLE
            binding.llReplyContent.visibility = View.GONE
        } else {
            val layoutParams = binding.tvContent.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.tvContent.layoutParams = layoutParams
            binding.llLockLayout.visibility = View.GONE
            binding.llReplyContent.visibility = View.VISIBLE
        }

        // The position is read from the holder when the click happens, not at bind time.
        // RecyclerView returns NO_POSITION (-1) if the holder is no longer bound to an adapter
        // item.
        binding.tvAccept.clickNoRepeat {
            actionListener?.let { it(0, item, holder.bindingAdapterPosition) }
        }

        binding.tvReward.clickNoRepeat {
            actionListener?.let { it(1, item, holder.bindingAdapterPosition) }
        }
        binding.tvReply.clickNoRepeat {
            actionListener?.let { it(2, item, holder.bindingAdapterPosition) }
        }
        binding.tvLike.clickNoRepeat {
            actionListener?.let { it(3, item, holder.bindingAdapterPosition) }
        }
        binding.llLockLayout.clickNoRepeat {
            actionListener?.let { it(4, item, holder.bindingAdapterPosition) }
        }
        // The code is chosen at click time from the item's current flag: 5 when replies are
        // hidden, 6 when they are shown.
        binding.llShowHideReply.clickNoRepeat {
            if (item.isCurrentHideReplyComment) {
                actionListener?.let { it(5, item, holder.bindingAdapterPosition) }
            } else {
                actionListener?.let { it(6, item, holder.bindingAdapterPosition) }
            }
        }
    }

    /**
     * Inflates a detached reply row with a null parent, so the caller must add the returned root
     * to a container. The answer and position are kept only for the click callback.
     */
    @SuppressLint("InflateParams")
    fun createReplyView(
        model: QuestionCommentItemBean,
        data: QuestionCommentSingleData,
        position: Int,
    ): View {
        // 获取数据
        val nickname = data.nickname
        val content = data.content
        val createdAt = data.created_at

        // 创建一个新的布局视图
        val binding = inflater.inflate(
            R.layout.item_question_detail_single_answer_single_reply,
            null,
            false
        ).run {
            ItemQuestionDetailSingleAnswerSingleReplyBinding.bind(this)
        }
        Glide.with(binding.ivAvatar).load(data.avatar).circleCrop().into(binding.ivAvatar)
        binding.run {
            // 绑定数据到视图控件
            tvUserName.text = nickname
            // The second name appears only when the reply answers another comment. tvOwnerFlagLeft
            // marks the author as the question owner, and tvOwnerFlag marks the replied-to user,
            // staying hidden when reply is null.
            if (data.isReplyComment()) {
                tvSecondUserName.visibility = View.VISIBLE
                tvSecondUserName.text = data.reply?.nickname
            } else {
                tvSecondUserName.visibility = View.GONE
            }
            if (data.isQuestionOwner()) {
                tvOwnerFlagLeft.visibility = View.VISIBLE
            } else {
                tvOwnerFlagLeft.visibility = View.GONE
            }
            if (data.reply?.isQuestionOwner() == true) {
                tvOwnerFlag.visibility = View.VISIBLE
            } else {
                tvOwnerFlag.visibility = View.GONE
            }
            tvContent.text = content
            tvTime.text = createdAt
            // 设置回复点击事件
            binding.root.clickNoRepeat {
                // If the reply's author id equals the logged-in user's id, only a toast is shown
                // and replyListener is never called.
                if (data.user_id == LoginHelper.getInstance().getUserId()) {
                    ToastUtils.show(context, "不能回复自己")
                } else {
                    replyListener?.let {
                        it(model, data, position)
                    }
                }
            }
        }

        // 返回刚刚创建的布局视图
        return binding.root
    }

    companion object
}

/*
 * Renders one ask-style question card in a list and wires its two tap targets. bind hands off to a
 * companion function, which fills the data-binding layout with the activity, bean and placeholder,
 * colors a hashtag marker in the content and attaches two click handlers. Both handlers check
 * login first and send logged-out users to the login navigator. The card tap opens question
 * detail, while the ask button opens bounty publishing once the user has an archive.
 */
package com.velviria.bountycommunity.question.adapter

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.databinding.ViewDataBinding
import binder.BaseBindingItemBinder
import com.talvavan.pay.ToastUtils
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.BountyQuestionAskBean
import com.velviria.bountycommunity.databinding.ItemBountyQuestionAskBinding
import com.velviria.bountycommunity.utils.UserArchivesManager
import com.melterio.sdk.code.item.base.RViewHolder
import y8.LoginHelper
import jf.clickNoRepeat

class BountyQuestionItemAskBinder(val activity: Activity) :
    BaseBindingItemBinder<BountyQuestionAskBean, ItemBountyQuestionAskBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.item_bounty_question_ask
    }

    override fun bind(binding: ItemBountyQuestionAskBinding?, item: BountyQuestionAskBean, holder: RViewHolder) {
        setBountyQuestionAskBinder(activity, binding, item, holder)
    }

    companion object {
        /**
         * The function lives in the companion so other adapters can reuse it with a generic
         * binding. A null binding, or one that is not an ItemBountyQuestionAskBinding, makes the
         * safe cast turn the whole call into a no-op.
         */
        fun setBountyQuestionAskBinder(activity: Activity, binding: ViewDataBinding?, item: BountyQuestionAskBean, holder: RViewHolder) {
            (binding as? ItemBountyQuestionAskBinding)?.run {
                setActivity(activity)
                setBean(item)
                setPlaceHolder(R.drawable.community_identity_user)
                tvBountyQuestionItemAskTest.clickNoRepeat {
                    if (LoginHelper.getInstance().isLogin()) {
                        // Publishing needs a user archive; ask for one first if missing
                        if (UserArchivesManager.getInstance().hasArchive()) {
                            CommunityIntentHelper.startBountyPublish(
                                activity, item.categoryId, item.content
                            )
                        } else {
                            // Publishing waits for the callback given to requestArchives and
                            // reuses the item's categoryId and content. The toast below is shown
                            // at once, not after the callback.
                            UserArchivesManager.getInstance().requestArchives(activity, null) {
                                CommunityIntentHelper.startBountyPublish(
                                    activity, item.categoryId, item.content
                                )
                            }
                            ToastUtils.show(activity, "请添加档案后再发布")
                        }
                    } else {
                        LoginHelper.getInstance().getNavigator().goLogin(activity)
                    }
                }
                val string = SpannableString(item.content)
                // Only the first two characters are colored, wherever "# " appears. The contains
                // check also guarantees at least two characters, so the 0..2 span is in bounds; "#
                // Love" colors "# ".
                if (item.content.contains("# ")) {
                    string.setSpan(ForegroundColorSpan(Color.parseColor("#D66E02")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                content.text = string
                holder.itemView.clickNoRepeat {
                    if (LoginHelper.getInstance().isLogin()) {
                        CommunityIntentHelper.startQuestionDetail(activity, item.id.toString())
                    } else {
                        LoginHelper.getInstance().getNavigator().goLogin(activity)
                    }
                }
            }
        }
    }

}

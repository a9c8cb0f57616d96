/*
 * Renders one question card for the master list. It does the same bean and placeholder setup as
 * the ask card, plus a pinned marker and a bounty status badge. bind hands off to a companion
 * function so callers holding a generic ViewDataBinding can reuse it; a null or mismatched binding
 * does nothing. Tapping the card opens question detail for logged-in users and the login screen
 * otherwise.
 */
package com.velviria.bountycommunity.question.adapter

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.databinding.ViewDataBinding
import binder.BaseBindingItemBinder
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.BountyQuestionAskBean
import com.velviria.bountycommunity.databinding.ItemBountyQuestionAskMasterBinding
import com.melterio.sdk.code.item.base.RViewHolder
import y8.LoginHelper
import util.DimenUtils
import jf.clickNoRepeat

class BountyQuestionItemAskMasterBinder(val activity: Activity) :
    BaseBindingItemBinder<BountyQuestionAskBean, ItemBountyQuestionAskMasterBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.item_bounty_question_ask_master
    }

    override fun bind(binding: ItemBountyQuestionAskMasterBinding?, item: BountyQuestionAskBean, holder: RViewHolder) {
        setBountyQuestionAskMasterBinder(activity, binding, item, holder)
    }

    companion object {
        fun setBountyQuestionAskMasterBinder(activity: Activity, binding: ViewDataBinding?, item: BountyQuestionAskBean, holder: RViewHolder) {
            (binding as? ItemBountyQuestionAskMasterBinding)?.run {
                setActivity(activity)
                setBean(item)
                setPlaceHolder(R.drawable.community_identity_user)
                // is_top is a string, so only the exact value "1" shows mVIew. Any other value
                // hides it with GONE, so it takes no space in the row.
                if (item.is_top == "1") {
                    mVIew.visibility = View.VISIBLE
                } else {
                    mVIew.visibility = View.GONE
                }
                val string = SpannableString(item.content)
                // As in the ask card, this colors the first two characters. contains("# ") ensures
                // the text has at least two characters, so the 0..2 span range stays in bounds.
                if (item.content.contains("# ")) {
                    string.setSpan(ForegroundColorSpan(Color.parseColor("#D66E02")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                content.text = string
                // isBounty picks one of two badge styles. Text, text color and background are all
                // set in each branch, so a recycled view never keeps the other state's look.
                if (item.isBounty) {
                    qStatus.text = DimenUtils.getString(R.string.question_detail_info_status_available)
                    qStatus.setTextColor(DimenUtils.getColor(oms.mmc.R.color.oms_mmc_white))
                    qStatus.setBackgroundResource(R.drawable.question_status_available_bg)
                } else {
                    qStatus.text = DimenUtils.getString(R.string.question_detail_info_status_expired)
                    qStatus.setTextColor(DimenUtils.getColor(R.color.community_color_666))
                    qStatus.setBackgroundResource(R.drawable.question_status_expired_bg)
                }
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

/*
 * Binds one RecordMessage into a question-list row. The row shows the question text with its '#'
 * marks stripped, a line built from the attached record's name, gender and lunar birth date, and a
 * reward status label with the coin amount. It also shows either a reply count or a look-at view.
 * The questionType given at construction decides which of those two views shows and which id a tap
 * on the row opens.
 */
package com.velviria.bountycommunity.yuanbao.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import binder.ItemViewBinder
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.yuanbao.bean.RecordMessage
import lunar.LunarConverter
import com.melterio.sdk.code.item.base.RViewHolder
import util.DimenUtils
import jf.clickNoRepeat
import java.text.SimpleDateFormat
import java.util.Calendar

class MyQuestionListBinder(private val questionType: String) :
    ItemViewBinder<RecordMessage>() {
    override fun getLayoutId(): Int {
        return R.layout.item_my_question_list
    }

    override fun onBindViewHolder(holder: RViewHolder, item: RecordMessage) {
        val vQuestionContentTv = holder.findView<AppCompatTextView>(R.id.vQuestionContentTv)
        val vUserMessageTv = holder.findView<AppCompatTextView>(R.id.vUserMessageTv)
        val vQuestionReplyTv = holder.findView<AppCompatTextView>(R.id.vQuestionReplyTv)
        val vQuestionLookAtApplyTv = holder.findView<AppCompatTextView>(R.id.vQuestionLookAtApplyTv)
        val vQuestionOfferARewardStatusTv =
            holder.findView<AppCompatTextView>(R.id.vQuestionOfferARewardStatusTv)
        // Removes every '#' anywhere in the content, not just a leading one.
        vQuestionContentTv.text = item.content.replace("#", "")
        // The result is null, and so falls back to an empty string, when record, birthday or name
        // is null. For example, name "A" with gender "male" gives "A 男 " followed by the lunar
        // text.
        val userMessage = item.record?.run {
            // Any gender value other than exactly "male", including null, gets the female label.
            val genderStr = if (gender == "male") "男" else "女"
            birthday?.run {
                // The birthday must run from year to second in 14 digits, e.g. "19900101120000"
                // for 1990-01-01 12:00:00, and is read in the default time zone.
                val format = SimpleDateFormat("yyyyMMddHHmmss")
                val date = format.parse(birthday)
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = date.time
                // The third argument is true unless default_hour is exactly "no".
                val nongliStr = LunarConverter.getLunarString(
                    holder.context,
                    calendar,
                    default_hour != "no"
                )
                name?.plus(" ")?.plus(genderStr)?.plus(" ")?.plus(nongliStr)
            }
        } ?: ""
        vUserMessageTv.text = userMessage
        // Only statuses 1, 2 and 3 set this label, each formatting item.coin into its own string.
        // Any other status leaves the text as it was.
        when (item.status) {
            1 -> vQuestionOfferARewardStatusTv.text =
                DimenUtils.getString(R.string.question_offer_a_reward_start, item.coin)
            2 -> vQuestionOfferARewardStatusTv.text =
                DimenUtils.getString(R.string.question_offer_a_reward_stop, item.coin)
            3 -> vQuestionOfferARewardStatusTv.text =
                DimenUtils.getString(R.string.question_offer_a_reward_rollback, item.coin)
        }

        // Any type other than "reply" shows the comment count and hides the look-at view, and
        // "reply" does the reverse.
        if (questionType != "reply") {
            vQuestionReplyTv.text =
                DimenUtils.getString(R.string.question_offer_a_reward_reply, item.commentNumber)
            vQuestionReplyTv.visibility = View.VISIBLE
            vQuestionLookAtApplyTv.visibility = View.GONE
        } else {
            vQuestionReplyTv.visibility = View.GONE
            vQuestionLookAtApplyTv.visibility = View.VISIBLE
        }

        // Only the "question" type opens the detail by the row's own id. Every other type,
        // including "reply", opens it by askId.
        holder.itemView.clickNoRepeat {
            //判断外层是question 还是 reply
            if (questionType == "question") {
                CommunityIntentHelper.startQuestionDetail(holder.context, item.id.toString())
            } else {
                CommunityIntentHelper.startQuestionDetail(holder.context, item.askId.toString())
            }
        }
    }
}

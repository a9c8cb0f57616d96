/*
 * Renders chat tip messages: the binder inflates a layout with one TextView, then scans the tip
 * text for pairs of '#' markers, drops the markers and lays a clickable orange span over each
 * enclosed phrase. Spans take URLs from the tip's link list in order, and a tap hands that URL to
 * AppNavigator.openWebPage. Page-jump tips get their link list replaced before the scan.
 */
package com.melterio.sdk.code.item.msg

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.AppNavigator
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.model.msg.TipMsgModel
import com.melterio.sdk.socket.type.MsgType

internal class WarnTipViewBinder : ItemViewBinder<TipMsgModel, WarnTipViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.chat_im_warn_tip_item, parent, false))
    }

    /**
     * Span drawn in the given color without underline; of its stored values, only mUrl and color
     * are read here.
     */
    class TipLinkSpan(val mUrl: String, val color: Int, val msgType: Int, val mItemModel: TipMsgModel) :
        ClickableSpan() {
        /**
         * The widget's context must be an Activity, or this cast throws ClassCastException.
         */
        override fun onClick(widget: View) {
            AppNavigator.openWebPage(
                widget.context as Activity, mUrl
            )
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = false
        }
    }

    /**
     * Returned as Any, which setSpan accepts for any span object.
     */
    internal fun createLinkSpan(
        url: String, color: Int, msgType: Int, model: TipMsgModel
    ): Any {
        return TipLinkSpan(url, color, msgType, model)
    }

    override fun onBindViewHolder(holder: ViewHolder, tip: TipMsgModel) {
        var content = tip.content
        // Page-jump tips get a one-entry link list of "http", which the first marked phrase then
        // uses.
        if (tip.msgType == MsgType.PAGE_JUMP_TIP.code) {
            tip.link = listOf("http")
        }

        //局部高亮显示：
        val spannableStringBuilder = SpannableStringBuilder(content)
        var index = 0
        var startIndex = 0
        while (true) {
            // Example: "see #help# now" finds '#' at 4 and 9, becomes "see help now" with a span
            // over 4..8, and the search resumes at 8.
            startIndex = content!!.indexOf("#", startIndex)
            if (startIndex == -1) break
            // A '#' as the last character cannot open a phrase.
            if (content.length <= (startIndex + 1)) break
            var endIndex = content.indexOf("#", startIndex + 1)
            // An unmatched '#' stays in the text as is.
            if (endIndex == -1) break
            val value = content.substring((startIndex + 1), endIndex)
            spannableStringBuilder.replace(startIndex, endIndex + 1, value)
            spannableStringBuilder.setSpan(
                createLinkSpan(
                    tip.link!![index], holder.getColor2(R.color.c_orange2), tip.msgType, tip
                ), startIndex, startIndex + value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Each marked phrase takes the next link, so the n-th phrase uses link[n].
            index++
            startIndex += value.length
            // Reread from the builder so later indices match the text with earlier markers
            // removed.
            content = spannableStringBuilder.toString()
        }
        holder.tipView.text = spannableStringBuilder
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        holder.tipView.movementMethod = LinkMovementMethod.getInstance()
    }

    class ViewHolder(itemView: View) : RViewHolder(itemView) {
        val tipView: TextView = findView(R.id.tip)
    }

    companion object
}

/*
 * Binds a received service recommendation card with its title, expandable intro, order statistics,
 * price, and taps that open details or buy. bindOrderStats builds one coloured text from three
 * counters. The expand state and the red-dot-free flags live on the model, so they survive view
 * recycling.
 */
package com.melterio.sdk.code.item.msg

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.melterio.sdk.R
import com.melterio.sdk.code.item.BaseViewBinder
import com.melterio.sdk.socket.model.RecommendServerMsg
import com.melterio.sdk.widget.ExpandTextView
import util.SpanBuilder
import ext.onClick

open class RecommServerReceiverBinder(actionCallBack: BaseViewBinder.ChatItemListener) : BaseViewBinder<RecommendServerMsg, RecommServerReceiverBinder.ViewHolder>(actionCallBack) {
    /**
     * A separate copy of the listener is kept so that the click lambdas can call it without the
     * base class's nullable handling.
     */
    private val callback = actionCallBack

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView = createReceiverView(inflater, R.layout.chat_im_recommend_server_receiver_item, parent)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: RecommendServerMsg) {
        super.onBindViewHolder(holder, item)
        holder.titleView.text = item.name
        // The callback writes the new expand state back to the model, so a recycled row reopens in
        // the same state.
        holder.descView.bindText(item.intro, item.isShow) {
            //记录item是否展开
            item.isShow = it
        }
        val context = holder.itemView.context
        bindOrderStats(context, holder.infoView, item)
        // The price is shown through the same currency format string that reward messages use.
        holder.priceView.text = holder.getFormattedString(R.string.chat_reward_yuan, item.price)
        // A tap on the whole row passes detailUrl to onUserClick. The buy button has its own
        // handler below, which passes the whole message.
        holder.itemView.onClick { callback.onUserClick(item.detailUrl) }

        holder.buyView.onClick { callback.onRecommendClick(item) }
    }


    /**
     * Builds one spannable from the order count, the comment count and the feedback rate,
     * colouring each number and following it with its label. For example, "12", "3" and "98" give
     * 12 + order label, two spaces, 3 + comment label, two spaces, then 98% + praise label.
     */
    fun bindOrderStats(context: Context, view: TextView, msg: RecommendServerMsg) {
        val resources = context.resources

        // All three values are needed; if any is null or empty, the view's text is cleared.
        if (msg.orderCount.isNullOrEmpty() ||
                msg.commentCount.isNullOrEmpty() ||
                msg.feedbackRate.isNullOrEmpty()) {
            // The text must be cleared rather than skipped, because a recycled holder would
            // otherwise keep the previous item's statistics.
            view.text = ""
            return
        }

        val span = SpanBuilder()
        val color = ContextCompat.getColor(context, R.color.c_ffb30b)

        span.appendWithSpans(msg.orderCount, ForegroundColorSpan(color))
        span.append(resources.getString(R.string.chat_order_count))
        span.append("  ")

        span.appendWithSpans(msg.commentCount, ForegroundColorSpan(color))
        span.append(resources.getString(R.string.chat_order_comment_count))
        span.append("  ")

        // The percent sign is added here, so feedbackRate is expected to be a bare number.
        span.appendWithSpans("${msg.feedbackRate}%", ForegroundColorSpan(color))
        span.append(resources.getString(R.string.chat_order_applause_rate))

        view.text = span
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val containerView: ConstraintLayout = itemView.findViewById(R.id.cl_container)
        val titleView: TextView = itemView.findViewById(R.id.tv_service_title)
        val descView: ExpandTextView = itemView.findViewById(R.id.etv_service_desc)
        val infoView: TextView = itemView.findViewById(R.id.tv_service_info)
        val buyView: TextView = findViewById(R.id.buy)
        val priceView: TextView = findViewById(R.id.price)
    }
}

/*
 * Binds one teacher service option to a selectable row, showing its name, an expandable
 * description, an order statistics line and the selected state. onBindViewHolder reads the item
 * and hands the statistics line to setOrderStats. Selection is only read from item.isSelect and
 * never changed here. A tap gives the item to the click callback, so whoever owns that callback
 * must update isSelect and rebind to change what is shown.
 */
package com.melterio.sdk.code.item

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.code.model.http.TeacherServiceResult
import com.melterio.sdk.widget.ExpandTextView
import ext.onClick
import util.SpanBuilder

class TeacherServerBinder(val click: (server: TeacherServiceResult) -> Unit) :
    ItemViewBinder<TeacherServiceResult, TeacherServerBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.chat_teacher_server_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: TeacherServiceResult) {
        holder.titleView.text = item.name
        // The expanded state is written back into item.isShow, so a description keeps its expanded
        // or collapsed state when its row is recycled and bound again.
        holder.descView.bindText(item.intro, item.isShow) { item.isShow = it }
        // The text is cleared first because setOrderStats may return without writing anything,
        // which would otherwise leave a recycled row's old statistics.
        holder.infoView.text = ""
        setOrderStats(holder.itemView.context, holder.infoView, item)
        holder.selectView.isSelected = item.isSelect
        // The selectView and the container get the same flag, so both change state together.
        holder.container.isSelected = item.isSelect
        holder.itemView.onClick { click(item) }
    }

    /**
     * Builds the line only when orderCount, commentCount and applauseRate are all non-empty, and
     * returns early otherwise. For example, with "120", "45" and "98" it produces 120 followed by
     * the order label, two spaces, 45 followed by the comment label, two spaces, and 98% followed
     * by the applause label. Only the numbers are colored yellow.
     */
    fun setOrderStats(context: Context, view: TextView, result: TeacherServiceResult) {
        val resources = context.resources
        val orderCount = result.orderCount
        if (orderCount.isNullOrEmpty()) {
            return
        }
        val commentCount = result.commentCount
        if (commentCount.isNullOrEmpty()) {
            return
        }
        val applauseRate = result.applauseRate
        if (applauseRate.isNullOrEmpty()) {
            return
        }
        val builder = SpanBuilder()
        val yellowColor = ContextCompat.getColor(context, R.color.c_ffb30b)
        builder.appendWithSpans(result.orderCount, ForegroundColorSpan(yellowColor))
        builder.append(resources.getString(R.string.chat_order_count))
        builder.append("  ")
        builder.appendWithSpans(result.commentCount, ForegroundColorSpan(yellowColor))
        builder.append(resources.getString(R.string.chat_order_comment_count))
        builder.append("  ")
        builder.appendWithSpans("${result.applauseRate}%", ForegroundColorSpan(yellowColor))
        builder.append(resources.getString(R.string.chat_order_applause_rate))
        // The builder is assigned directly as the text, which keeps the color spans.
        view.text = builder
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.cl_container)
        val titleView: TextView = itemView.findViewById(R.id.tv_service_title)
        val descView: ExpandTextView = itemView.findViewById(R.id.etv_service_desc)
        val infoView: TextView = itemView.findViewById(R.id.tv_service_info)
        val selectView: TextView = itemView.findViewById(R.id.tv_select)
    }
}

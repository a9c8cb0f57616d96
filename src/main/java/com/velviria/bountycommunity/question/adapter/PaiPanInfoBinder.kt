/*
 * Binds the chart row of the question detail. The bean's isShowPaiPanNow and isShowBaZi flags
 * decide which views show. Clicks only report the wanted state to the two callbacks, so the row
 * changes only when the caller updates the bean and binds again. Both charts are bound whenever
 * their data exists, even while hidden, so switching tabs just flips visibility.
 */
package com.velviria.bountycommunity.question.adapter

import android.view.View
import android.widget.TextView
import binder.ItemViewBinder
import com.melterio.sdk.code.item.base.RViewHolder
import com.nlf.calendar.util.LunarUtil
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bazi.view.BaZiPanView
import com.velviria.bountycommunity.bean.QuestionDetailPaiPanInfoBean

/**
 * 排盘: a button showing or hiding the asker's charts, and once shown, tabs switching between the
 * BaZi chart and the ZiWei chart. Both actions go to the callers, which update the bean.
 */
class PaiPanInfoBinder(
    private val onShowHide: (Boolean) -> Unit,
    private val onTypeChange: (Boolean) -> Unit,
) : ItemViewBinder<QuestionDetailPaiPanInfoBean>() {

    override fun getLayoutId(): Int = R.layout.item_question_detail_pai_pan

    override fun onBindViewHolder(holder: RViewHolder, item: QuestionDetailPaiPanInfoBean) {
        val shown = item.isShowPaiPanNow
        val toggle = holder.findView<TextView>(R.id.tvPaiPanShowHide)
        toggle.setText(if (shown) R.string.question_detail_pai_pan_hide else R.string.question_detail_pai_pan_show)
        // Asks for the opposite of the bean's flag as it stands at click time; the button text
        // changes only after the caller flips the flag and rebinds.
        toggle.setOnClickListener { onShowHide(!item.isShowPaiPanNow) }
        holder.setVisible(R.id.vPaiPanTypeGroup, shown)
        holder.findView<View>(R.id.tvPaiPanBaZi).run {
            isSelected = item.isShowBaZi
            setOnClickListener { onTypeChange(true) }
        }
        holder.findView<View>(R.id.tvPaiPanZiWei).run {
            isSelected = !item.isShowBaZi
            setOnClickListener { onTypeChange(false) }
        }
        val baZi = item.baZiPanDataBean
        // A chart shows only when the section is open, its tab is chosen and its data exists; with
        // null data the tab can be selected over an empty area.
        holder.setVisible(R.id.vBaZiPanView, shown && item.isShowBaZi && baZi != null)
        if (baZi != null) holder.findView<BaZiPanView>(R.id.vBaZiPanView).setupData(baZi)
        val ziWei = item.ziWeiPanDataBean
        holder.setVisible(R.id.tvZiWeiPan, shown && !item.isShowBaZi && ziWei != null)
        if (ziWei != null) {
            // Palace i is labelled with LunarUtil.ZHI[i + 1], so the first palace gets the branch
            // at index 1; the labelled palaces are joined by two spaces on the third line.
            holder.setText2(R.id.tvZiWeiPan, "${ziWei.lunarTime}\n命宫 ${ziWei.mingGong}  身宫 ${ziWei.shenGong}  ${ziWei.wuXingJu}\n" +
                ziWei.palaces.mapIndexed { i, palace -> "${LunarUtil.ZHI[i + 1]} $palace" }.joinToString("  "))
        }
    }
}

/*
 * Shows YuanBaoPayData entries as coin-amount and price rows with one row highlighted, and passes
 * each tapped entry to the constructor callback. The highlight is tracked in selectedPosition. The
 * click listener updates it, then asks RecyclerView to rebind the previously highlighted row so
 * that row clears itself.
 */
package com.velviria.bountycommunity.yuanbao.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.yuanbao.bean.YuanBaoPayData

class YuanBaoSingleSelectAdapter(dataList: MutableList<YuanBaoPayData>,
                                 selectCallback: (data: YuanBaoPayData) -> Unit) :
        RecyclerView.Adapter<YuanBaoSingleSelectAdapter.MyViewHolder>() {
    private var dataList = dataList
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private var selectedPosition = 0
    /**
     * Stays -1 until the first tap.
     */
    private var lastSelectedPosition = -1
    private var selectCallback = selectCallback

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.countTv.text =  dataList[position].yuanbao_value.toString()
        holder.priceTv.text = "售价" + dataList[position].yuanbao_price + "元"
        //根据选中状态改变视图
        holder.itemView.isSelected = holder.layoutPosition == selectedPosition
        holder.itemView.setOnClickListener {
            // The tapped view is marked here rather than through a notify, so only the old row
            // gets rebound.
            holder.itemView.isSelected = true
            lastSelectedPosition = selectedPosition
            selectedPosition = holder.layoutPosition
            //通知上次选中的Item更新
            notifyItemChanged(lastSelectedPosition)
            // Uses the position captured at bind time, not the current layoutPosition.
            selectCallback.invoke(dataList[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_yuanbao_price_list, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    inner class MyViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        var countTv: AppCompatTextView = itemView.findViewById(R.id.vYuanBaoCountTv)
        var priceTv: AppCompatTextView = itemView.findViewById(R.id.vYuanBaoPriceValueTv)
    }
}

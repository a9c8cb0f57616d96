/*
 * Builds rows of price choices from a list of LampDetailPay and tracks which one is picked.
 * setupPayInfo rebuilds both rows: the radio buttons in the RadioGroup and the matching VIP price
 * texts in a second container. Child i in each row therefore belongs to payList[i]. The
 * checked-change listener maps the checked button back to that position, and
 * getCurrentSelectedPayInfo uses it to look up the stored model.
 */
package com.talvavan.mingdeng.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.talvavan.mingdeng.AppContext
import com.talvavan.mingdeng.R
import com.talvavan.mingdeng.model.LampDetailPay

class MdDetailPriceView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val priceRadioGroup: RadioGroup
    private val vipPriceContainer: LinearLayout
    private var selectedIndex: Int = 0

    private val payList = ArrayList<LampDetailPay>()

    init {
        LayoutInflater.from(context).inflate(R.layout.qfmd_view_detail_price, this)
        orientation = VERTICAL
        priceRadioGroup = findViewById(R.id.PriceDetail_rgPrice)
        vipPriceContainer = findViewById(R.id.PriceDetail_rgVipPrice)
        // 记录选中项在 RadioGroup 中的下标
        priceRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            for (index in 0 until group.childCount) {
                // The position is stored rather than the id, because payList is indexed by
                // position.
                if (group.getChildAt(index).id == checkedId) {
                    selectedIndex = index
                    return@setOnCheckedChangeListener
                }
            }
        }
    }

    fun hideVipPrices(){
        vipPriceContainer.visibility = View.GONE
    }

    fun getCurrentSelectedIndex(): Int {
        return selectedIndex
    }

    fun getCurrentSelectedPayInfo(): LampDetailPay? {
        // Returns null when the index is outside the list, for example before any data has been
        // set, when payList is empty.
        if (selectedIndex in 0 until payList.size) {
            return payList[selectedIndex]
        } else {
            return null
        }
    }

    fun setupPayInfo(payModels: List<LampDetailPay>) {
        val flater = LayoutInflater.from(context)
        val isUserVip = AppContext.getInstance().isUserVip()
        payList.clear()
        payList.addAll(payModels)

        priceRadioGroup.removeAllViews()
        vipPriceContainer.removeAllViews()

        // A width of 0 with a weight of 1 gives every entry an equal share of the width. The VIP
        // texts reuse the same params, so both rows split their width the same way.
        val layoutParams = RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1f)
        payModels.forEachIndexed { index, lampDetailPay ->
            val rb = flater.inflate(R.layout.qfmd_view_detail_price_normal_rb, null) as RadioButton
            val vipTv = flater.inflate(R.layout.qfmd_view_detail_price_vip_price, null) as TextView
            // VIP users see the regular price next to the explanation, and other users see only
            // the explanation. The VIP price text below is filled in for everyone.
            if (isUserVip) {
                rb.text = "${lampDetailPay.explain} ¥ ${lampDetailPay.price}"
            } else {
                rb.text = "${lampDetailPay.explain} "
            }
            vipTv.text = "¥ ${lampDetailPay.vip_price}"

            priceRadioGroup.addView(rb, layoutParams)
            vipPriceContainer.addView(vipTv, layoutParams)

            // The flag is compared as the string "true". If several items are flagged, the last
            // one wins; if none is, the previous index is kept while it is still in range.
            if (lampDetailPay.default_pay == "true") {
                this.selectedIndex = index
            }
        }
        // Example: an index of 3 left over from an earlier list, followed by a two-item list with
        // no default, resets the index to 0.
        if (selectedIndex >= payModels.size) {
            selectedIndex = 0
        }
        // Checking the button fires the listener, which writes the same index back.
        priceRadioGroup.check(priceRadioGroup.getChildAt(selectedIndex).id)
    }


}

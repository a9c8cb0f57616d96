/*
 * Binds a coupon row. couponType is fixed for each binder instance and decides the button label,
 * its background and whether a tap does anything, so every row bound by one instance shares that
 * state.
 */
package com.melterio.sdk.code.item

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.AppNavigator
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.model.http.PrizeModel
import ext.onClick
import util.TimeFormatter

class PrizeBinder(
    private val activity: Activity,
    val couponType: Int
) : ItemViewBinder<PrizeModel, RViewHolder>() {


  public override fun onBindViewHolder(vh: RViewHolder, item: PrizeModel) {
    // Removes ".00", so 12.00 shows as 12 while 12.50 stays as it is.
    vh.setText2(R.id.priceTv, item.value.replace(".00", ""))
    vh.setText2(R.id.titleTv, item.name)
    vh.setText2(
        R.id.descTv, vh.getFormattedString(
        R.string.chat_use_condition_txt, item.mininum.replace(".00", "")
    )
    )
    vh.setText2(
        R.id.timeTv, vh.getFormattedString(
        R.string.chat_expire_time, TimeFormatter.formatDate(
        "yyyy年MM月dd日",
        item.endTime.toLong() * 1000
    )
    )
    )

    // Types 1, 2 and 3 pick the use-now, used and expired labels, and only type 1 gets the
    // true-style background. Any other value leaves the button's text and background untouched.
    when (couponType) {
      1 -> {
        vh.setText2(R.id.button, vh.getString2(R.string.chat_use_now))
        vh.setBackgroundRes(R.id.button, R.drawable.chat_coupon_button_true)
      }
      2 -> {
        vh.setText2(R.id.button, vh.getString2(R.string.chat_used_coupon))
        vh.setBackgroundRes(R.id.button, R.drawable.chat_coupon_button_false)
      }
      3 -> {
        vh.setText2(R.id.button, vh.getString2(R.string.chat_expired_coupon))
        vh.setBackgroundRes(R.id.button, R.drawable.chat_coupon_button_false)
      }
    }

    vh.itemView.onClick {

      // 可使用
      if (couponType == 1) {
        AppNavigator.useCoupon()
      }
    }

  }

  public override fun onCreateViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup
  ): RViewHolder {
    return RViewHolder(
        inflater.inflate(R.layout.chat_coupon_list_item, parent, false))
  }
}

/*
 * Binds an order row: the buyer's avatar and name, the service, the pay time and the price, plus a
 * status that decides which controls show. Taps go through AppNavigator with activity to open the
 * web page, the chat or the user's page. The delete icon asks for confirmation before passing the
 * row position and roomId to delClickListener.
 */
package com.melterio.sdk.code.item

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.AppNavigator
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.model.http.OrderResult
import dialog.DialogHelper
import ext.loadImage
import ext.onClick
import util.TimeFormatter

class OrderBinder(
  val activity: Activity,
  private val delClickListener: (Int, String) -> Unit
) : ItemViewBinder<OrderResult, RViewHolder>() {

  public override fun onBindViewHolder(vh: RViewHolder, item: OrderResult) {
    vh.setText2(R.id.tv_name, item.user.nickname)
    vh.setText2(R.id.tv_des, item.serviceName)
    vh.setText2(R.id.tv_date, item.payTime)
    val imageView = vh.findView(R.id.user_avatar) as ImageView?
    loadImage(imageView, item.user.avatar)
    vh.setText2(R.id.tv_price, "\uffe5" + item.finalPrice)

    // Orders waiting for an answer show the in-service status and the end time, and they hide the
    // right button and the delete icon. Every other order shows both controls with a pay or
    // finished status. Its time field is set to empty, so a recycled row loses the earlier time.
    if (item.waitAnswer()) {
      // 待服务
      vh.setText2(R.id.tv_states, vh.getString2(R.string.chat_order_server_ing))
      vh.setVisible(R.id.tv_right, false)
      vh.setVisible(R.id.iv_del, false)
      val text = vh.getFormattedString(
          R.string.chat_order_finish_time,
          TimeFormatter.formatTime(item.serviceOver)
      )
      vh.setText2(R.id.tv_server_time, text)
    } else {
      // 待支付或关闭状态
      vh.setText2(R.id.tv_states, vh.getString2(if (item.waitPay()) R.string.chat_order_wait_pay else R.string.chat_order_finish))
      vh.setVisible(R.id.tv_right, true)
      vh.setVisible(R.id.iv_del, true)
      vh.setText2(R.id.tv_server_time, "")
    }

    vh.findView<View>(R.id.tv_left).onClick {
      AppNavigator.openWebPage(activity, item.h5Url)
    }

    vh.itemView.onClick {
      // The chat and the user page open only when the user has a uid, and a null uid makes the tap
      // do nothing.
      item.user.uid?.let {
        AppNavigator.openChat(activity, it)
      }
    }

    vh.findView<View>(R.id.user_avatar).onClick {
      item.user.uid?.let {
        AppNavigator.openTeacherPage(activity, it)
      }
    }
    vh.findView<View>(R.id.tv_right).onClick {
      item.user.uid?.let {
        AppNavigator.openChat(activity, it)
      }
    }

    vh.findView<View>(R.id.iv_del).onClick {
      // 点击删除
      DialogHelper.DialogBuilder(activity)
          .confirm(
              vh.getString2(R.string.chat_tip),
              vh.getString2(R.string.chat_order_del_tip)
          ) {
            // The position is read when the dialog is confirmed, not at bind time, so it gives the
            // row's place in the adapter at that moment.
            val itemId = vh.layoutPosition
            val roomId = item.roomId
            delClickListener.invoke(itemId, roomId)
          }
          .show()
    }
  }

  public override fun onCreateViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup
  ): RViewHolder {
    return RViewHolder(
        inflater.inflate(R.layout.chat_order_list_item, parent, false))
  }
}

/*
 * Tells the user the balance is short and offers to open the recharge screen through
 * goYuanBaoMain, turning that screen's result into a PayCallback call. With result code 10086 and
 * data present, pay_status 2 calls onRecharged, 4 calls onCancel, and any other status calls
 * onFailure. Any other result code, or null data, calls onCancel.
 */
package com.velviria.bountycommunity.yuanbao.dialog

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import paycallback.PayCallback
import jf.ClickUtils

/**
 * Description :当元宝不足时，提醒用户
 */
class YuanBaoNotEnoughDialog(
    private val activity: FragmentActivity,
    private val listener: PayCallback
) : CenterPopupView(activity) {

    override fun onCreate() {
        super.onCreate()
        ClickUtils.setClickListener(findViewById(R.id.vYuanBaoNotEnoughSureTv)) {
            CommunityIntentHelper.goYuanBaoMain(activity, true) { resultCode, data ->
                if (resultCode == 10086 && data != null) {
                    // A missing pay_status defaults to 0, so it ends in onFailure.
                    when (data.getIntExtra("pay_status", 0)) {
                        2 -> {
                            //支付成功
                            (data.getDoubleExtra("yuanbao_balance", 0.0)).apply {
                                listener.onRecharged(this)
                            }
                        }
                        4 -> {
                            //取消
                            listener.onCancel()
                        }
                        else -> {
                            //支付失败
                            listener.onFailure()
                        }
                    }
                } else {
                    listener.onCancel()
                }
                // Dismissal waits for the recharge screen's result and comes after the listener
                // call.
                dismiss()
            }
        }
        ClickUtils.setClickListener(findViewById(R.id.vYuanBaoNotEnoughCancelTv)) {
            // The cancel button reports through the same onCancel as a cancelled payment, so the
            // listener cannot tell the two apart.
            listener.onCancel()
            dismiss()
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_yuanbao_not_enough
}

/*
 * Shows a centered notice that the balance is insufficient; its confirm view only dismisses the
 * popup, and nothing is reported to the caller.
 */
package com.velviria.bountycommunity.yuanbao.dialog

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.bountycommunity.R
import jf.ClickUtils

/**
 * Description :当元宝不足
 */
class GoldCoinNoEnoughTipDialog(activity: FragmentActivity) : CenterPopupView(activity) {
    override fun onCreate() {
        super.onCreate()
        // Dismissing is the only action wired here.
        ClickUtils.setClickListener(findViewById(R.id.vGoldCoinNotEnoughSureTv)) {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_gold_coin_not_enough
    }
}

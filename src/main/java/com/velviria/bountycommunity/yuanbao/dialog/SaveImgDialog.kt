/*
 * A bottom popup asking whether to save an image. Confirm reports true and cancel reports false
 * through callBack, each before dismissing. No other code path here calls callBack.
 */
package com.velviria.bountycommunity.yuanbao.dialog

import android.app.Activity
import com.lxj.xpopup.core.BottomPopupView
import com.velviria.bountycommunity.R
import jf.ClickUtils

/**
 * Description :保存图片弹窗
 */
class SaveImgDialog(
    activity: Activity,
    private val callBack: (Boolean) -> Unit
) : BottomPopupView(activity) {

    override fun onCreate() {
        super.onCreate()
        ClickUtils.setClickListener(findViewById(R.id.vSaveImgTv)) {
            callBack(true)
            dismiss()
        }
        ClickUtils.setClickListener(findViewById(R.id.vSaveImgCancelTv)) {
            callBack(false)
            dismiss()
        }
    }

    /**
     * The layout must contain vSaveImgTv and vSaveImgCancelTv, which onCreate looks up.
     */
    override fun getImplLayoutId() = R.layout.dialog_save_img
}

package com.velviria.bountycommunity.question.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.lxj.xpopup.XPopup
import jf.ClickUtils

/**
 * 发布问题成功提示弹框
 */
@SuppressLint("ViewConstructor")
class BountyPublishSuccessDialog(context: Context, private val askId: String, val callback: () -> Unit) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_bounty_publish_success

    override fun onCreate() {
        super.onCreate()

        val vDialogBtn = findViewById<TextView>(R.id.vDialogBtn)
        ClickUtils.onClick(vDialogBtn) {
            // dismiss() runs before opening the question detail for askId. callback fires last.
            dismiss()
            CommunityIntentHelper.startQuestionDetail(context, askId)
            callback.invoke()
        }
    }

    /**
     * Shown through the builder with outside touches and back presses not dismissing it.
     */
    fun showDialog() {
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(this)
            .show()
    }
}

package com.velviria.bountycommunity.question.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.lxj.xpopup.XPopup
import utils.ClickUtils

/**
 * 发布问题成功提示弹框
 */
@SuppressLint("ViewConstructor")
class BountyPublishSuccessDialog(context: Context, private val askId: String, val callback: () -> Unit) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_bounty_publish_success

    override fun D() {
        super.D()

        val vDialogBtn = findViewById<TextView>(R.id.vDialogBtn)
        ClickUtils.setOnClick(vDialogBtn) {
            // dismiss() runs before opening the question detail for askId. callback fires last.
            dismiss()
            CommunityIntentHelper.startQuestionDetail(context, askId)
            callback.invoke()
        }
    }

    /**
     * This bypasses super.K() and goes through a_2.a_3 with i(false) and h(false) applied to this
     * instance.
     */
    override fun K() {
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(this)
            .show()
    }
}

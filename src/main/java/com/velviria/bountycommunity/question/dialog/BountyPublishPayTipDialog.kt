/*
 * Shows a small popup attached below a given view, with part of a string resource drawn in a
 * separate color, and closes it on its own after a delay. Callers use showAt, which hands this
 * instance to an XPopup builder anchored to the view; once the popup is created, onCreate fills
 * the text and schedules the dismissal.
 */
package com.velviria.bountycommunity.question.dialog

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.velviria.bountycommunity.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.animator.ScrollScaleAnimator
import util.DimenUtils

/**
 * 发布问题的支付提醒弹框
 */
class BountyPublishPayTipDialog(context: Context) : AttachPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_bounty_publish_pay_tip

    override fun onCreate() {
        super.onCreate()
        val tvPayBtn = findViewById<TextView>(R.id.tvDialogTip)
        val s = SpannableString(DimenUtils.getString(R.string.community_open_privacy_btn_desc))
        // The span covers characters 7 up to but not including 23, so the resource string must be
        // at least 23 characters long or setSpan throws.
        s.setSpan(ForegroundColorSpan(Color.parseColor("#D66E02")), 7, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvPayBtn.text = s

        // dismiss() runs 3000 ms after onCreate() without any user action.
        postDelayed({ dismiss() }, 3000)
    }

    fun showAt(atView: View) {
        // The animator is built from this instance's own popupContentView and animationDuration,
        // and the shadow background is turned off.
        XPopup.Builder(context)
            .customAnimator(ScrollScaleAnimator(popupContentView, animationDuration, PopupAnimation.ScrollAlphaFromTop))
            .atView(atView)
            .popupPosition(PopupPosition.Bottom)
            .hasShadowBg(false)
            .asCustom(this)
            .show()
    }
}

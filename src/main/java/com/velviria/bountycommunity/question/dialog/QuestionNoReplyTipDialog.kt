/*
 * Centered notice with one confirm button that opens the bounty publish screen and closes the
 * popup. Closing by any path ends in onDismiss, which calls dismissListener.
 */
package com.velviria.bountycommunity.question.dialog

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R

/**
 * 无人回答提示
 */
class QuestionNoReplyTipDialog(
    context: Context, private val dismissListener: () -> Unit,
) :
    CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_question_noreply_tip
    }

    override fun onCreate() {
        super.onCreate()
        val tvConfirm = findViewById<View>(R.id.QuestionNoReplyDialogTvConfirm)

        tvConfirm.setOnClickListener {
            // The publish screen is started before dismiss().
            CommunityIntentHelper.startBountyPublish(context)
            dismiss()
        }
    }

    /**
     * Because the listener lives here rather than on the button, it also runs after the confirm
     * path has started the publish screen.
     */
    override fun onDismiss() {
        super.onDismiss()
        dismissListener.invoke()
    }
}

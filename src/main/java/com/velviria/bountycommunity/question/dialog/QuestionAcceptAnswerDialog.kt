/*
 * Centered popup asking the user to confirm, with one confirm view and one cancel view. The only
 * result reported to the caller is confirmCallback, which runs when the confirm view is tapped.
 */
package com.velviria.bountycommunity.question.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.bountycommunity.R
import jf.ClickUtils

/**
 * 采纳确认弹框
 */
@SuppressLint("ViewConstructor")
class QuestionAcceptAnswerDialog(context: Context, private val confirmCallback: () -> Unit) : CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.dialog_question_accept_confirm

    override fun onCreate() {
        super.onCreate()

        // Both views are looked up as plain View, so any view type carrying these ids in the
        // layout can act as a button.
        val confirmTv = findViewById<View>(R.id.QuestionAcceptDialogTvConfirm)
        ClickUtils.onClick(confirmTv) {
            // dismiss() runs before confirmCallback.
            dismiss()
            confirmCallback.invoke()
        }

        val cancelTv = findViewById<View>(R.id.QuestionAcceptDialogTvCancel)
        // Cancel only calls dismiss(). confirmCallback is never invoked from here.
        ClickUtils.onClick(cancelTv) {
            dismiss()
        }
    }
}

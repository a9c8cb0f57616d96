/*
 * Centered two-button popup where only the confirm button reaches the caller, through
 * clickCallback, and both buttons close it.
 */
package com.velviria.bountycommunity.question.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.bountycommunity.R

@SuppressLint("ViewConstructor")
class QuestionAnswerVerifyTipDialog(
    context: Context,
    private val clickCallback: () -> Unit,
) :
    CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_question_answer_verify_tip
    }

    override fun onCreate() {
        super.onCreate()
        // Both buttons are looked up by id in the layout from getImplLayoutId, after
        // super.onCreate() has run.
        val tvConfirm = findViewById<TextView>(R.id.QuestionAnswerVerifyTipTvConfirm)
        val tvCancel = findViewById<TextView>(R.id.QuestionAnswerVerifyTipTvCancel)
        // clickCallback fires only from confirm, after dismiss(). Cancel calls dismiss() alone.
        tvConfirm.setOnClickListener {
            dismiss()
            clickCallback()
        }

        // Closing through cancel leaves the caller unaware the popup was shown.
        tvCancel.setOnClickListener {
            dismiss()
        }
    }
}

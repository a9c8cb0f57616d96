/*
 * Centered popup asking whether to see the asker's answer now or only after answering.
 * clickCallback receives true for watch-now and false for answer-first. Each of these buttons
 * requests dismiss() before calling back, so the caller acts while the popup is closing.
 */
package com.velviria.bountycommunity.question.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.bountycommunity.R

/**
 * 选择回答后再看提问者答案，或现在立即看提问者答案
 */
@SuppressLint("ViewConstructor")
class QuestionWatchOtherAnswerConfirmDialog(
    context: Context,
    private val clickCallback: (Boolean) -> Unit,
) :
    CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_question_watch_other_answer_confirm
    }

    override fun onCreate() {
        super.onCreate()
        val tvAnswerFist = findViewById<TextView>(R.id.QuestionWatchOtherAnswerTvAnswerFist)
        val tvWatchNow = findViewById<TextView>(R.id.QuestionWatchOtherAnswerTvWatchNow)
        val tvCancel = findViewById<TextView>(R.id.QuestionWatchOtherAnswerTvCancel)

        tvAnswerFist.setOnClickListener {
            // 回答后看提问者答案
            dismiss()
            clickCallback(false)
        }

        tvWatchNow.setOnClickListener {
            // 现在立即看提问者答案
            dismiss()
            clickCallback(true)
        }

        // Cancel calls only dismiss() and never invokes the callback.
        tvCancel.setOnClickListener {
            dismiss()
        }
    }
}

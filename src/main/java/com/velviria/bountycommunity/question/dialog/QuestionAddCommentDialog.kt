/*
 * Bottom sheet that collects a comment of at least minCount characters and passes the raw text to
 * addCommentCallback. onCreate binds the layout and puts the minimum count, in colour and bold,
 * inside the intro text. It also wires the confirm and rule buttons and keeps a length counter in
 * step with the input. submitComment checks the text, then dismisses and hands it on. showDialog
 * wraps this view in an XPopup builder. viewBinding is only assigned in onCreate, so clearInput
 * must not run before the popup has been created.
 */
package com.velviria.bountycommunity.question.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.view.get
import com.lxj.xpopup.core.BottomPopupView
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.databinding.DialogQuestionAddCommentBinding
import com.velviria.ziwei.professionalpanlib.ext.showToast
import yg.ConfigManager
import ext.getColor
import ext.getString
import jf.clickNoRepeat
import com.lxj.xpopup.XPopup

/**
 * 添加评论，内容长度不得少于 minCount 个字符
 */
@SuppressLint("ViewConstructor")
class QuestionAddCommentDialog(
    context: Context, private val minCount: Int, private val addCommentCallback: (String) -> Unit,
) :
    BottomPopupView(context) {

    /**
     * Stays unassigned until onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: DialogQuestionAddCommentBinding

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_question_add_comment
    }

    override fun onCreate() {
        super.onCreate()
        // Binds to the first child of bottomPopupContainer, the view built from getImplLayoutId's
        // layout.
        viewBinding = DialogQuestionAddCommentBinding.bind(bottomPopupContainer[0])

        val minCountStr = minCount.toString()
        val text = getString(R.string.question_master_add_comment_content, minCountStr)
        val stringSpanBuilder = SpannableString(text)
        // The span covers the first place the digits appear in the formatted text. For example,
        // minCount 20 gives minCountStr "20", and indexE is indexS + 2.
        val indexS = text.indexOf(minCountStr)
        val indexE = indexS + minCountStr.length
        // Colour and bold share the same range. EXCLUSIVE_EXCLUSIVE keeps text added at either
        // edge outside the span.
        stringSpanBuilder.setSpan(
            ForegroundColorSpan(getColor(R.color.community_main_theme_color)),
            indexS, indexE,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        stringSpanBuilder.setSpan(
            StyleSpan(Typeface.BOLD),
            indexS, indexE,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        viewBinding.QuestionAddCommentDialogTvIntroduce.text = stringSpanBuilder

        viewBinding.QuestionAddCommentDialogTvConfirm.clickNoRepeat {
            submitComment()
        }
        viewBinding.QuestionAddCommentDialogTvRule.clickNoRepeat {
            openRule()
        }

        viewBinding.QuestionAddCommentDialogEtInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // Counts UTF-16 chars of the whole input, spaces included; a null Editable counts
                // as 0.
                val inputLength = p0?.toString()?.length ?: 0
                // 1200 only appears in the counter text; nothing in this watcher cuts the input to
                // that length.
                val maxContentLength = 1200

                viewBinding.QuestionAddCommentDialogTvContentLength.text =
                    getString(R.string.question_add_comment_length_tip, inputLength, maxContentLength)
            }
        })
    }

    /**
     * Touches outside the sheet do not dismiss it, so closing goes through the dialog's own
     * controls.
     */
    fun showDialog() {
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .asCustom(this)
            .show()
    }

    fun clearInput() {
        // Setting empty text also fires afterTextChanged, so the counter drops back to 0.
        viewBinding.QuestionAddCommentDialogEtInput.setText("")
    }

    private fun openRule() {
        // The rule page address comes from config key "rule_introduce_config", with the second
        // argument as the fallback value.
        val url = ConfigManager.getInstance().getString(
            "rule_introduce_config",
            "https://protocol.example/income.html"
        )
        val title = getString(R.string.bounty_reward_rule_title)
        CommunityIntentHelper.startWebBrowser(context, title, url)
    }

    private fun submitComment() {
        val inputContent = viewBinding.QuestionAddCommentDialogEtInput.text.toString()
        // Blank or whitespace-only input such as "   " gets the hint toast and nothing is sent.
        if (inputContent.isEmpty() || inputContent.trim().isEmpty()) {
            showToast(getString(R.string.question_add_comment_hint))
            return
        }
        // Length is checked on the untrimmed text. With minCount 10, "  abc     " (10 chars)
        // passes.
        if (inputContent.length < minCount) {
            showToast(getString(R.string.question_master_add_comment_content_too_short, minCount))
            return
        }
        // The sheet is dismissed before the callback runs. The callback receives the input exactly
        // as typed, surrounding spaces included.
        dismiss()
        addCommentCallback(inputContent)
    }
}

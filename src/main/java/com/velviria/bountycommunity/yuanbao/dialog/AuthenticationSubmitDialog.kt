/*
 * Shows the applicant's name, phone, work status, speciality and experience in a centered popup,
 * and on the submit click sends them through YuanBaoRepository.submitApply. A non-null result in
 * the success callback counts as accepted: the dialog copies a labelled summary to the clipboard,
 * calls goAddTeacher, shows a toast and reports true. A null result or the error callback reports
 * false. Every path calls callBack before dismissing.
 */
package com.velviria.bountycommunity.yuanbao.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.talvavan.pay.ToastUtils
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.bountycommunity.CommunityLibManager
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import jf.ClickUtils
import util.DimenUtils

/**
 * Description :认证成为命理咨询师提交信息弹窗
 */
class AuthenticationSubmitDialog(
    private val activity: FragmentActivity,
    private val name: String,
    private val phone: String,
    private val work: String,
    private val goodAt: String,
    private val experience: String,
    private var callBack: (isSuccess: Boolean) -> Unit
) : CenterPopupView(activity) {

    override fun onCreate() {
        super.onCreate()
        findViewById<AppCompatTextView>(R.id.vMsgNameTv).text = name
        findViewById<AppCompatTextView>(R.id.vMsgPhoneTv).text = phone
        findViewById<AppCompatTextView>(R.id.vMsgWorkTv).text = work
        findViewById<AppCompatTextView>(R.id.vMsgGoodAtTv).text = goodAt
        findViewById<AppCompatTextView>(R.id.vMsgExperienceTv).text = experience
        // The summary is built once, before any click; it is made only from the constructor vals,
        // so every click copies the same text.
        val msgStringBuilder = getMsgStringBuilder()
        ClickUtils.setClickListener(findViewById(R.id.vSubmitAndAddTeacher)) {
            YuanBaoRepository.submitApply(name, phone, work, goodAt, experience, {
                // A null result reports false with no toast, unlike the error path.
                if (it != null) {
                    // The copy comes before goAddTeacher, so the summary is already on the
                    // clipboard when that call runs.
                    copyToClipboard(msgStringBuilder)
                    CommunityLibManager.instanceLazy.goAddTeacher()
                    ToastUtils.show(activity, "提交成功，请等待审核")
                    callBack(true)
                } else {
                    callBack(false)
                }
                dismiss()
            }, {
                // The error value comes first in the toast, followed by the failure suffix.
                ToastUtils.show(activity, "$it，提交失败")
                callBack(false)
                dismiss()
            })
        }
    }

    private fun copyToClipboard(text: String) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The label is null, and setPrimaryClip replaces whatever clip was there before.
        val clip = ClipData.newPlainText(null, text)
        clipboard.setPrimaryClip(clip)
    }

    /**
     * Returns five lines, each a localized label followed by its raw value, joined by four "\n"
     * with no trailing newline.
     */
    private fun getMsgStringBuilder(): String {
        val builder = StringBuilder()
        builder.append("${DimenUtils.getString(R.string.user_authentication_input_name)}$name")
        builder.append("\n")
        builder.append(DimenUtils.getString(R.string.user_authentication_phone_number))
        builder.append(phone)
        builder.append("\n")
        builder.append(DimenUtils.getString(R.string.user_authentication_work_status))
        builder.append(work)
        builder.append("\n")
        builder.append(DimenUtils.getString(R.string.user_authentication_good_at))
        builder.append(goodAt)
        builder.append("\n")
        builder.append(DimenUtils.getString(R.string.user_authentication_experience))
        builder.append(experience)
        return builder.toString()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_authentication_submit
    }

    interface SubmitListener {
        fun goAddTeacher()

        fun onSelfServiceClick()
    }
}

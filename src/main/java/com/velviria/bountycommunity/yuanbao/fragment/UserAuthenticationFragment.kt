/*
 * Collects five text fields for a certification request. setData first asks the repository for the
 * current certification state. State 1 opens the commit-check screen, state 2 opens the
 * certified-teacher screen, and state 3 shows the server's message; each of these closes the
 * hosting activity. Any other result only shows the error message when one is given. Submitting
 * requires all five trimmed fields to be filled and a logged-in user. It then shows
 * AuthenticationSubmitDialog with the values and finishes the activity when the dialog reports
 * true.
 */
package com.velviria.bountycommunity.yuanbao.fragment

import android.text.TextUtils
import android.widget.Toast
import com.talvavan.pay.ToastUtils
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.base.BaseCommunityFragment
import com.velviria.bountycommunity.utils.showDialog
import com.velviria.bountycommunity.databinding.FragmentUserAuthenticationBinding
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import com.velviria.bountycommunity.yuanbao.dialog.AuthenticationSubmitDialog
import y8.LoginHelper
import jf.ClickUtils

internal class UserAuthenticationFragment : BaseCommunityFragment<FragmentUserAuthenticationBinding>() {

    override fun createViewBinding(): FragmentUserAuthenticationBinding {
        return FragmentUserAuthenticationBinding.inflate(layoutInflater)
    }

    override fun initView() {
        ClickUtils.setClickListener(viewBinding.vAuthenticationSubmitTv) {
            submitAuthentication()
        }
    }

    override fun setData() {
        super.setData()

        //檢測審核狀態
        YuanBaoRepository.getTeacherCertified { data, msg ->
            if (data != null && data.data?.state == 1) {
                CommunityIntentHelper.startCommitCheck(_mActivity)
                _mActivity?.finish()
            }else if (data != null && data.data?.state == 2){
                CommunityIntentHelper.startCertifiedTeacher(_mActivity)
                _mActivity?.finish()
            }else if (data != null && data.data?.state == 3){
                ToastUtils.show(_mActivity, data.msg)
                _mActivity?.finish()
            }else if (msg != null) {
                ToastUtils.show(_mActivity, msg)
            }
        }
    }

    /**
     * 提交认证数据
     */
    fun submitAuthentication() {
        // Each field is trimmed before the check, so input made only of spaces counts as empty and
        // blocks the submit.
        if (TextUtils.isEmpty(viewBinding.vInfoFirstEt.text.toString().trim()) || TextUtils.isEmpty(viewBinding.vInfoSecondEt.text.toString().trim()) || TextUtils.isEmpty(viewBinding.vInfoThirdEt.text.toString().trim()) || TextUtils.isEmpty(viewBinding.vInfoFourthEt.text.toString().trim()) || TextUtils.isEmpty(viewBinding.vInfoFifthEt.text.toString().trim())) {
            Toast.makeText(activity, "信息填写不全,请完善", Toast.LENGTH_SHORT).show()
            return
        }

        // 检测登录
        if (!LoginHelper.getInstance().isLogin()) {
            LoginHelper.getInstance().getNavigator().goLogin(_mActivity)
            return
        }

        // activity is null once the fragment is detached; then no dialog is built and showDialog
        // is skipped.
        val authenticationData = activity?.let {
            AuthenticationSubmitDialog(
                    it,
                    viewBinding.vInfoFirstEt.text.toString().trim(),
                    viewBinding.vInfoSecondEt.text.toString().trim(),
                    viewBinding.vInfoThirdEt.text.toString().trim(),
                    viewBinding.vInfoFourthEt.text.toString().trim(),
                    viewBinding.vInfoFifthEt.text.toString().trim()
            ) {
                if (it) {
                    activity?.finish()
                }
            }
        }
        authenticationData?.showDialog()
    }
}

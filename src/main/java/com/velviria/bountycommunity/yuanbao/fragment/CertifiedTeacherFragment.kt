/*
 * Displays the logged-in user's avatar and nickname, then requests the teacher certification and
 * either fills in its details or leaves the page. `initView` binds the user info and the join
 * button. `setData` calls `super.setData()` first and then asks `YuanBaoRepository` for the
 * certification, branching in the callback on `isGotCertified()` and on `data.data.state`. States
 * 0, 1 and 3 each open another screen or show a toast, then finish the host activity. Null data or
 * any other state leaves the page unchanged.
 */
package com.velviria.bountycommunity.yuanbao.fragment

import com.talvavan.pay.ToastUtils
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.BaseCommunityFragment
import com.velviria.bountycommunity.databinding.FragmentCertifiedTeacherBinding
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import imageloader.ImageLoader
import y8.LoginHelper
import util.DimenUtils
import jf.clickNoRepeat

class CertifiedTeacherFragment : BaseCommunityFragment<FragmentCertifiedTeacherBinding>() {
    override fun initView() {
        LoginHelper.getInstance().getUserInfo().let { info ->
            ImageLoader.getInstance().loadImage(
                activity,
                info.avatar,
                viewBinding.vUserHeadImg,
                R.drawable.community_identity_user,
                DimenUtils.dp2px(20)
            )
            viewBinding.vUserName.text = info.nickName
        }
        viewBinding.vJoinInLunMingTv.clickNoRepeat {
            // `activity?.let` skips the navigation when the fragment is no longer attached to an
            // activity.
            activity?.let {
                CommunityIntentHelper.startBountyQuestion(it)
            }
        }
    }

    override fun setData() {
        super.setData()
        // Only `data` is read in this callback; `err` is ignored, so a failed request shows
        // nothing.
        YuanBaoRepository.getTeacherCertified { data,err->
            if(data!=null&&data.isGotCertified()){
                //已认证
                data.data?.info?.let {info->
                    viewBinding.vGotTimeTv.text = DimenUtils.getString(R.string.user_certified_got_time, info.created_at)
                    // The number gets a literal "NO." prefix before formatting, so a
                    // `certificate_number` of 123 passes "NO.123" into the format string.
                    viewBinding.vNumberTv.text = DimenUtils.getString(
                        R.string.user_certified_number_format,
                        "NO.${info.certificate_number}"
                    )
                }
            }else{
                // These state checks run only when not certified; if `data` is null, `state` is
                // null and no branch matches.
                if(data?.data?.state==0){
                    //认证未填提
                    CommunityIntentHelper.startUserAuthentication(_mActivity)
                    activity?.finish()
                    // The labelled return leaves the callback right after finishing, so no later
                    // state check runs.
                    return@getTeacherCertified
                }
                if(data?.data?.state==1){
                    //认证审核中
                    CommunityIntentHelper.startCommitCheck(_mActivity)
                    activity?.finish()
                    return@getTeacherCertified
                }
                if(data?.data?.state==3){
                    //认证未通过
                    ToastUtils.show(_mActivity, data.msg)
                    _mActivity?.finish()
                    return@getTeacherCertified
                }
            }
        }
    }

    override fun createViewBinding(): FragmentCertifiedTeacherBinding =
        FragmentCertifiedTeacherBinding.inflate(layoutInflater)
}

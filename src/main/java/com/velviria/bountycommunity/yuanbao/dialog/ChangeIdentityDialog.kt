/*
 * Lets the user pick between two identities stored through CacheHelper: 0 for the user layout and
 * 1 for the teacher layout. The current one is shown with the pressed background. Choosing user
 * saves at once. Choosing teacher requires login and a certification check through
 * getTeacherCertified, and only state 2 stores 1 and invokes callBack(1).
 */
package com.velviria.bountycommunity.yuanbao.dialog

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.talvavan.pay.ToastUtils
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.utils.CacheHelper
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import y8.LoginHelper

/**
 * Description :更改身份
 */
class ChangeIdentityDialog(
    private val activity: FragmentActivity,
    chooseIdentityCallBack: (identity: Int) -> Unit
) : CenterPopupView(activity), View.OnClickListener {
    /**
     * Set in onCreate; before that, updateIdentityBackground changes nothing because both fields
     * are null.
     */
    private var userLayout: ConstraintLayout? = null
    private var teacherLayout: ConstraintLayout? = null
    /**
     * Receives the identity that was actually stored, 0 or 1.
     */
    private var callBack: (identity: Int) -> Unit

    init {
        this.callBack = chooseIdentityCallBack
    }

    override fun onCreate() {
        super.onCreate()
        userLayout = findViewById(R.id.vIdentity_UserLayout)
        teacherLayout = findViewById(R.id.vIdentity_TeacherLayout)
        userLayout?.setOnClickListener(this)
        teacherLayout?.setOnClickListener(this)
        updateIdentityBackground(CacheHelper.getIdentityType())
    }

    /**
     * Any value other than 0 highlights the teacher layout, so a cached 1 gives teacher pressed
     * and user normal.
     */
    private fun updateIdentityBackground(i: Int) {
        if (i == 0) {
            userLayout?.setBackgroundResource(R.drawable.community_change_identity_bg_pressed)
            teacherLayout?.setBackgroundResource(R.drawable.community_change_identity_bg_normal)
        } else {
            userLayout?.setBackgroundResource(R.drawable.community_change_identity_bg_normal)
            teacherLayout?.setBackgroundResource(R.drawable.community_change_identity_bg_pressed)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_change_identity
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.vIdentity_UserLayout -> {
                // Saved before callBack runs, so code in the callback that reads CacheHelper sees
                // the new value.
                CacheHelper.saveIdentity(0)
                updateIdentityBackground(0)
                callBack(0)
                dismiss()
            }

            R.id.vIdentity_TeacherLayout -> {
                //如果未登录，则引导登录，登录后，再次点击时再判断
                if (LoginHelper.getInstance().isLogin()) {
                    // The second lambda argument is not read; a null t gives a null state, which
                    // falls to the not-certified branch.
                    YuanBaoRepository.getTeacherCertified { t, e ->
                        CacheHelper.saveIdentity(0)
                        // Identity was already reset to 0 just above, so every outcome except
                        // state 2 leaves the user identity stored, without updating the
                        // backgrounds.
                        val state = t?.data?.state
                        if (state == 1 || state == 3) {
                            ToastUtils.show(activity, t?.msg)
                        } else if (state == 2) {
                            //已认证成功
                            CacheHelper.saveIdentity(1)
                            updateIdentityBackground(1)
                            callBack(1)
                        } else {
                            //没认证过
                            ToastUtils.show(activity, "您还不是命理咨询师，请去认证")
                            CommunityIntentHelper.startCertifiedTeacherOrAuthentication(activity)
                        }
                        // Runs for every state, including the branch that navigates to
                        // certification.
                        dismiss()
                    }
                } else {
                    // When not logged in, the dialog stays open and nothing is saved; the check
                    // runs again on the next tap after login.
                    LoginHelper.getInstance().getNavigator().goLogin(activity)
                }
            }
            else -> {}
        }
    }
}

package com.velviria.bountycommunity.question.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.talvavan.pay.ToastUtils
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.impl.LoadingPopupView
import com.velviria.bountycommunity.CommunityLibManager
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import paycallback.PayCallback
import com.lxj.xpopup.XPopup
import jf.ClickUtils
import util.DimenUtils

/**
 * 支付确认弹框
 */
@SuppressLint("ViewConstructor")
class BountyPublishPayConfirmDialog(
    val activity: FragmentActivity,
    private val bountyId: Int,
    private val bountyType: Int,
    private val coin: String,
    val callback: () -> Unit
) : CenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.dialog_bounty_publish_pay_confirm

    override fun onCreate() {
        super.onCreate()
        val tvPayBtn = findViewById<TextView>(R.id.tvDialogBtn)
        tvPayBtn.text = DimenUtils.getString(R.string.community_go_pay_yuanbao, coin)
        ClickUtils.onClick(tvPayBtn) {
            // A new loading view is built on every tap and passed to both requests, so every
            // failure branch can call dismiss() on it.
            val loadingView = createLoadingDialog(activity)
            // Check the balance first, then consume the coins
            requestYuanBaoBalance(activity, loadingView) {
                // Coins are consumed only from inside the balance callback, so payYuanBao never
                // runs unless the check reports enough or loading.
                requestConsumeYuanBao(activity, loadingView) {
                    dismiss()
                    callback.invoke()
                }
            }
        }
    }

    private fun requestConsumeYuanBao(activity: FragmentActivity, loadingView: BasePopupView, callback: () -> Unit) {
        // Coin text that does not parse as a number is sent as 0F, and "12.5" is sent as 12.5F.
        YuanBaoRepository.payYuanBao(
            activity,
            bountyId,
            bountyType,
            CommunityLibManager.instanceLazy.payPointId,
            coin.toFloatOrNull() ?: 0F
        ) {
            loadingView.dismiss()
            // A null result only calls dismiss() on the loading view. The dialog stays open and callback
            // is not invoked.
            if (it != null) {
                callback.invoke()
            }
        }
    }

    private fun requestYuanBaoBalance(activity: FragmentActivity, loadingView: BasePopupView, callback: () -> Unit) {
        // The same parsing rule applies here: unparsable coin text is checked as 0.0.
        YuanBaoRepository.ensureYuanBaoEnough(
            activity,
            coin.toDoubleOrNull() ?: 0.0,
            object : PayCallback {
                override fun onNotEnough(yuanBaoCount: Double) {
                    loadingView.dismiss()
                    ToastUtils.show(activity, DimenUtils.getString(R.string.community_yuanbao_not_enough_less, yuanBaoCount))
                }

                override fun onBalanceFailed() {
                    loadingView.dismiss()
                    ToastUtils.show(activity, context.getString(R.string.community_get_yuanbao_count_failed))
                }

                // The loading view is not touched here. requestConsumeYuanBao calls dismiss() on it once
                // the pay result arrives.
                override fun onEnough(yuanBaoCount: Double) {
                    callback.invoke()
                }

                // Unlike onEnough, show() is called on the loading view again before
                // continuing to the consume request.
                override fun onRecharged(yuanBaoCount: Double) {
                    loadingView.show()
                    callback.invoke()
                }

                override fun onCancel() {
                    loadingView.dismiss()
                    ToastUtils.show(activity, context.getString(R.string.community_pay_cancel))
                }

                override fun onFailure() {
                    loadingView.dismiss()
                    ToastUtils.show(activity, context.getString(R.string.community_pay_failed))
                }
            })
    }

    private fun createLoadingDialog(activity: Activity): LoadingPopupView {
        val loadingDialog = XPopup.Builder(activity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asLoading(activity.getString(R.string.community_bounty_please_wait))
        // The caller receives the view after show() has already been called on it.
        loadingDialog.show()
        return loadingDialog
    }
}

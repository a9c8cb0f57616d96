/*
 * Lets the user pick one pay option from a JSON list and tracks the pay result reported through
 * YuanBaoPayListener. It hands the balance and pay status back to the host activity. onCreate
 * reads the auto-finish flag and registers this fragment as the view model's pay listener.
 * initView builds the option list, setData and onPaySuccess fetch the balance, and the pay
 * callbacks and the back press finish the activity with a result.
 */
package com.velviria.bountycommunity.yuanbao.fragment

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.fragment.app.viewModels
import com.talvavan.pay.http.ApiHelper
import com.talvavan.pay.model.PayOrderModel
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.CommunityLibManager
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.BaseCommunityFragment
import com.velviria.bountycommunity.databinding.FragmentYuanbaoMainBinding
import com.velviria.bountycommunity.yuanbao.adapter.YuanBaoSingleSelectAdapter
import com.velviria.bountycommunity.yuanbao.bean.YuanBaoPayBean
import com.velviria.bountycommunity.yuanbao.bean.YuanBaoPayData
import com.velviria.bountycommunity.yuanbao.viewmodel.YuanBaoMainViewModel
import d8.YuanBaoPayListener
import util.DimenUtils
import jf.clickNoRepeat
import of.PageConfig
import yg.ConfigManager

class YuanBaoMainFragment : BaseCommunityFragment<FragmentYuanbaoMainBinding>(),
    YuanBaoPayListener {

    companion object {

    }

    /**
     * Read from the is_auto_finish_after_pay_result argument in onCreate; when true, success or
     * failure closes the activity at once instead of waiting for back.
     */
    private var autoFinishAfterPay = false

    /**
     * Holds the last value from requestYuanBaoBalance; it stays 0.0 until the first reply and is
     * what a back press returns.
     */
    private var balance = 0.0

    // 支付状态：-1 初始，2 成功，3 失败，4 取消
    private var payStatus: Int = -1

    private val viewModel by viewModels<YuanBaoMainViewModel>()

    override fun getPageConfig(): PageConfig? {
        return PageConfig(viewModel)
    }

    override fun initView() {

        viewBinding.titleBar.rightContainer.clickNoRepeat {
            activity?.let { activity -> CommunityIntentHelper.startYuanBaoDetail(activity) }
        }
        viewBinding.tvAgreement.text = getAgreementText()

        // The config value under yuanbao_pay_list wins; the library's bundled JSON is only the
        // default.
        val jsonData = ConfigManager.getInstance()
            .getString("yuanbao_pay_list", CommunityLibManager.instanceLazy.yuanBaoPayListJson)

        val yuanBaoPayBean = ApiHelper.fromJson(jsonData, YuanBaoPayBean::class.java)
        // The first option is selected up front, so the list must hold at least one entry; the
        // adapter callback replaces the choice on each tap.
        viewModel.setPayData(yuanBaoPayBean.yuanbao_pay_list[0])
        val adapter =
            YuanBaoSingleSelectAdapter(yuanBaoPayBean.yuanbao_pay_list as MutableList<YuanBaoPayData>) { yuanBaoPayData ->
                viewModel.setPayData(yuanBaoPayData)
            }
        viewBinding.rvPayList.adapter = adapter
    }


    override fun setData() {
        super.setData()
        viewModel.requestYuanBaoBalance {
            balance = it
        }
    }

    override fun onPaySuccess(data: PayOrderModel) {
        payStatus = 2
        // The balance is fetched again, and the activity finishes only inside this callback, so
        // the result carries the refreshed balance.
        viewModel.requestYuanBaoBalance {
            balance = it
            if (autoFinishAfterPay) {
                val intent = Intent()
                intent.putExtra("yuanbao_balance", balance)
                intent.putExtra("pay_status", 2)
                val activity = activity
                activity?.setResult(10086, intent)
                activity?.finish()
            }
        }

    }

    override fun onPayCancel() {
        // Cancel only records the status; the page stays open even with auto-finish, and the
        // caller sees the status after a back press.
        payStatus = 4
    }

    override fun onPayFailed(data: PayOrderModel) {
        payStatus = 3
        if (autoFinishAfterPay) {
            val intent = Intent()
            // Failure reports 0.0 instead of the stored balance.
            intent.putExtra("yuanbao_balance", 0.0)
            intent.putExtra("pay_status", 3)
            val activity = activity
            activity?.setResult(10086, intent)
            activity?.finish()
        }
    }


    /**
     * A manual close returns the stored balance and payStatus, so the caller gets -1 if no payment
     * ran; returning true consumes the back event.
     */
    override fun onBackPressedSupport(): Boolean {
        //用户手动关闭
        val intent = Intent()
        intent.putExtra("yuanbao_balance", balance)
        intent.putExtra("pay_status", payStatus)
        val activity = activity
        activity?.setResult(10086, intent)
        activity?.finish()
        return true

    }


    override fun createViewBinding(): FragmentYuanbaoMainBinding {
        return FragmentYuanbaoMainBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model receives the host activity as its context before the base onCreate runs.
        viewModel.context = activity
        super.onCreate(savedInstanceState)
        autoFinishAfterPay = arguments?.getBoolean("is_auto_finish_after_pay_result") ?: false
        viewModel.setPayListener(this)
    }

    private fun getAgreementText(): SpannableString {
        val yuanbao_pay_agreement = DimenUtils.getString(R.string.yuanbao_pay_agreement)
        val spannableString = SpannableString(yuanbao_pay_agreement)
        // Colours characters 4 to 11 of the agreement string, which must be at least 12 characters
        // long or setSpan throws; text inserted at the span's start takes the colour, but text
        // inserted at its end does not.
        spannableString.setSpan(ForegroundColorSpan(DimenUtils.getColor(R.color.community_color_D66E02)), 4, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }
}

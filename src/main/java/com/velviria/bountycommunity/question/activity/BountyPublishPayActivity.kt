/*
 * Runs the payment page for publishing a bounty question. It shows a horizontal list of bounty
 * packages, a three-column grid of privileges, a privacy switch and a pay button. Picking a
 * package redraws the old and new selections, hands the package and the privacy switch to the view
 * model, then rebuilds the privacy controls from isAllowPrivate. setupPrivacyButton also runs once
 * package info has been handled in setData. The pay button asks the view model to generate the
 * question; on its callback the page returns RESULT_OK to the caller and closes.
 */
package com.velviria.bountycommunity.question.activity

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.viewModels

import com.velviria.bountycommunity.base.BaseCommunityActivity
import com.velviria.bountycommunity.bean.BountyQuestionPublishPackageBean
import com.velviria.bountycommunity.bean.BountyQuestionPublishPrivilegeBean
import com.velviria.bountycommunity.databinding.ActivityBountyPublishPayBinding
import com.velviria.bountycommunity.question.adapter.BountyPublishPayPackageItemBinder
import com.velviria.bountycommunity.question.adapter.BountyPublishPayPrivilegeItemBinder
import com.velviria.bountycommunity.question.viewmodel.BountyPublishPayViewModel

import ext.dp
import ext.onClick

import of.PageConfig
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import wf.CommunityStatusBar

/**
 * desc：悬赏问题支付
 */
class BountyPublishPayActivity : BaseCommunityActivity<ActivityBountyPublishPayBinding>() {

    private val viewModel by viewModels<BountyPublishPayViewModel>()


    /**
     * 创建悬赏包的 Adapter
     */
    private fun createPackageAdapter(): RAdapter {
        val adapter = RAdapter()
        // The binder reports both the new and the previous position, so the newly selected row and
        // the previously selected row are both redrawn.
        adapter.register(BountyQuestionPublishPackageBean::class.java, BountyPublishPayPackageItemBinder { position, prePosition, item ->
            adapter.notifyItemChanged(position)
            adapter.notifyItemChanged(prePosition)
            // 处理选中的悬赏包信息。
            viewModel.applyPackage(item, viewBinding.vBountyPublishPayOpenPrivacyBtn)
            // Runs after applyPackage so the privacy controls match the state the view model now
            // holds for the chosen package.
            setupPrivacyButton()
        })
        return adapter
    }


    /**
     * 创建悬赏包的水平 ItemDecoration
     */
    private fun createHorizontalDecoration(): ItemDecoration {
        return ItemDecoration(
            15.dp, 0, 15.dp, 0,
            "linear_horizontal_type",
            15.dp
        )
    }


    /**
     * 设置数据
     */
    override fun setData() {
        super.setData()
        // The privacy switch is passed in, and the callback refreshes the privacy controls once
        // the package info has been handled.
        viewModel.getBountyPackageInfo(viewBinding.vBountyPublishPayOpenPrivacyBtn) {
            setupPrivacyButton()
        }
        setPrivacyTip(viewModel.getContent())
    }


    /**
     * 创建 Adapter
     */
    private fun createPrivilegeAdapter(): RAdapter {
        val adapter = RAdapter()
        adapter.register(BountyQuestionPublishPrivilegeBean::class.java, BountyPublishPayPrivilegeItemBinder(this))
        return adapter
    }


    /**
     * 创建 RecyclerView 的 ItemDecoration
     */
    private fun createGridDecoration(): ItemDecoration {
        return ItemDecoration(
            23.dp,
            23.dp,
            "grid_vertical_type",
            3,
            15.dp
        )
    }


    override fun createViewBinding(): ActivityBountyPublishPayBinding {
        return ActivityBountyPublishPayBinding.inflate(layoutInflater)
    }


    /**
     * 创建列表页配置，并设置特权列表的 Adapter 和 ItemDecoration
     */
    override fun getPageConfig(): PageConfig {
        // The view model gets this activity as its context and keeps the privilege adapter and
        // grid decoration. The package adapter and horizontal decoration go into the returned
        // PageConfig instead.
        viewModel.context = this
        viewModel.getAdapter().value = createPrivilegeAdapter()
        viewModel.getItemDecoration().value = createGridDecoration()
        return PageConfig(viewModel, createPackageAdapter(), createHorizontalDecoration())
    }


    /**
     * 初始化视图，包括状态栏、页面参数和支付确认。
     */
    override fun initView() {
        CommunityStatusBar.setup(this)
        viewModel.loadIntentData(intent)
        viewBinding.ivBountyPublishMoneyBtnPay.onClick {
            viewModel.generateBountyQuestion(this) {
                setResult(RESULT_OK)
                finish()
            }
        }
    }


    fun setPrivacyTip(tipText: String) {
        // An empty tip leaves the current text of tvBountyPublishPayTip unchanged.
        if (tipText.isEmpty()) return
        val spannableString = SpannableString(tipText)

        // 开头两个字符设置颜色
        if (tipText.contains("# ")) {
            // Colors characters 0 and 1. The contains check ensures the text has at least two
            // characters, so this range always stays within bounds.
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#D66E02")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        viewBinding.tvBountyPublishPayTip.text = spannableString
    }


    /**
     * 设置隐私按钮的显示和交互逻辑。
     */
    fun setupPrivacyButton() {
        if (viewModel.isAllowPrivate()) {
            viewBinding.gBountyPublishPayOpenPrivacy.visibility = View.VISIBLE
            viewBinding.vBountyPublishPayOpenPrivacyBtnV.visibility = View.GONE
            viewBinding.vBountyPublishPayOpenPrivacyBtn.setOnCheckedChangeListener { _, isChecked ->
                viewModel.setPrivateAccess(isChecked)
            }
        } else {
            viewBinding.gBountyPublishPayOpenPrivacy.visibility = View.GONE
            // Unchecking here keeps the switch off while private access is not allowed. The
            // overlay view V is shown in its place, and a tap on it opens the pay tip dialog.
            viewBinding.vBountyPublishPayOpenPrivacyBtn.isChecked = false
            viewBinding.vBountyPublishPayOpenPrivacyBtnV.visibility = View.VISIBLE
            viewBinding.vBountyPublishPayOpenPrivacyBtnV.onClick {
                viewModel.showPayTipDialog(this, viewBinding.vBountyPublishPayOpenPrivacyBtnV)
            }
        }
    }
}

package com.velviria.bountycommunity.yuanbao.fragment

import com.velviria.bountycommunity.utils.showDialog
import android.graphics.Paint
import com.velviria.bountycommunity.utils.showDialog
import android.view.View
import com.velviria.bountycommunity.utils.showDialog
import android.widget.TextView

import com.velviria.bountycommunity.utils.showDialog
import androidx.appcompat.widget.AppCompatTextView
import com.velviria.bountycommunity.utils.showDialog
import androidx.fragment.app.FragmentActivity
import com.velviria.bountycommunity.utils.showDialog
import androidx.fragment.app.viewModels

import com.velviria.bountycommunity.utils.showDialog
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.utils.showDialog
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.utils.showDialog
import com.velviria.bountycommunity.base.BaseCommunityListFragment
import com.velviria.bountycommunity.utils.showDialog
import com.velviria.bountycommunity.utils.createUrl
import com.velviria.bountycommunity.utils.showDialog
import com.velviria.bountycommunity.yuanbao.adapter.CoinDetailViewBinder
import com.velviria.bountycommunity.utils.showDialog
import com.velviria.bountycommunity.yuanbao.bean.CoinDetail
import com.velviria.bountycommunity.utils.showDialog
import com.velviria.bountycommunity.yuanbao.dialog.GoldCoinNoEnoughTipDialog
import com.velviria.bountycommunity.utils.showDialog
import com.velviria.bountycommunity.yuanbao.viewmodel.GoldCoinDetailViewModel

import com.velviria.bountycommunity.utils.showDialog
import ext.click
import com.velviria.bountycommunity.utils.showDialog
import ext.color
import com.velviria.bountycommunity.utils.showDialog
import ext.stringValue

import com.velviria.bountycommunity.utils.showDialog
import config.FastListConfig

import com.velviria.bountycommunity.utils.showDialog
import host.HostConfig
import com.velviria.bountycommunity.utils.showDialog
import y8.LoginHelper
import com.velviria.bountycommunity.utils.showDialog
import yg.ConfigManager

import com.velviria.bountycommunity.utils.showDialog
import oms.mmc.fast.multitype.RAdapter
import com.velviria.bountycommunity.utils.showDialog
import oms.mmc.fastlist.viewmodel.BaseFastViewModel

/**
 * 金币提现页：金币余额、提现入口与金币明细列表
 */
class GoldCoinWithdrawalFragment : BaseCommunityListFragment() {

    private val viewModel by viewModels<GoldCoinDetailViewModel>()
    override fun createViewModel(): BaseFastViewModel {
        return viewModel
    }

    override fun initView(view: View) {
        super.initView(view)
        fastListView?.apply {
            setBackgroundColor(color(R.color.community_page_background_color))

            vTopBarView?.rightContainer?.run {
                click {
                    // If the fragment has no activity, the tap is ignored.
                    CommunityIntentHelper.startWithdrawalRecord(activity ?: return@click)
                }
            }
        }
        view.findViewById<TextView>(R.id.vMyCoinCountTv)
            .run {
                viewModel.addObserve(_mActivity, this)
            }

        view.findViewById<AppCompatTextView>(R.id.vGoWithDrawalTv)
            .click {
                // With no balance loaded yet the tap does nothing; a balance that fails to parse
                // counts as 0, so it shows the not-enough dialog.
                viewModel.coinCount.value?.let {
                    val coinCount = it.toFloatOrNull() ?: 0f
                    // The 200 minimum must match the amount sent to the withdrawal page, which is
                    // also fixed at 200.
                    if (coinCount < 200f) {
                        GoldCoinNoEnoughTipDialog(activity as FragmentActivity).showDialog()
                    } else {
                        openWithdrawal()
                    }
                }

            }

        view.findViewById<AppCompatTextView>(R.id.vIncomeDescriptionTv).apply {
            // Assigning the flags replaces all earlier paint flags, so anti-aliasing is set again
            // on the next line.
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            paint.isAntiAlias = true
            click {
                val incomeDescribeUrl = ConfigManager.getInstance()
                    .getString(
                        "rule_introduce_config",
                        "https://protocol.example/income.html"
                    )
                CommunityIntentHelper.startWebBrowser(
                    activity ?: return@click,
                    R.string.bounty_reward_rule_title.stringValue(),
                    incomeDescribeUrl
                )
            }
        }
    }

    override fun configure(config: FastListConfig) {
        super.configure(config)
        config.setLayoutId(R.layout.fragment_gold_coin_withdrawal)
        config.setRefreshEnabled(true)
        // The detail list loads as one page and only pull-to-refresh reloads it.
        config.setLoadMoreEnabled(false)
        config.setShowTopBar(true)
        config.setTitle(R.string.yuanbao_withdrawal.stringValue())
    }

    override fun onItemRegister(adapter: RAdapter) {
        adapter.register(CoinDetail::class.java, CoinDetailViewBinder())
    }

    private fun openWithdrawal() {
        // If the login check fails, no page opens.
        if (LoginHelper.getInstance().isLogin()) {
            val path = ConfigManager.getInstance().getString("coin_withdraw_page_config", "/appone/payouts/info")
            var url = HostConfig.INSTANCE.getBaseUrl() + path
            url = url.createUrl("token", LoginHelper.getInstance().token)
            // The amount is always 200, the same minimum the button checks before calling here.
            url = url.createUrl("amount", "200")
            CommunityIntentHelper.startWebBrowser(
                _mActivity,
                R.string.yuanbao_withdrawal.stringValue(),
                url
            )
        }

    }

    /**
     * This runs on every resume, so the balance shown and used by the 200 check is reloaded after
     * coming back from the withdrawal page.
     */
    override fun onResume() {
        super.onResume()
        // 刷新余额
        viewModel.requestCoinCount(_mActivity)
    }
}

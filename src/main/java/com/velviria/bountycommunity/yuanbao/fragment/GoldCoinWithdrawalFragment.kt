/*
 * Shows a gold coin page with a balance, a withdrawal button, an income-rules link and a list of
 * coin detail rows drawn by CoinDetailViewBinder. One GoldCoinDetailViewModel backs both the list
 * and the balance text. The withdrawal button reads the balance from that view model and opens a
 * web page only when the balance is at least 200. The balance is requested again on every resume,
 * so it is current after the user comes back from the web pages.
 */
package com.velviria.bountycommunity.yuanbao.fragment

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels

import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.BaseCommunityListFragment
import com.velviria.bountycommunity.utils.UrlParamUtils
import com.velviria.bountycommunity.utils.showDialog
import com.velviria.bountycommunity.yuanbao.adapter.CoinDetailViewBinder
import com.velviria.bountycommunity.yuanbao.bean.CoinDetail
import com.velviria.bountycommunity.yuanbao.dialog.GoldCoinNoEnoughTipDialog
import com.velviria.bountycommunity.yuanbao.viewmodel.GoldCoinDetailViewModel

import jf.clickNoRepeat
import util.DimenUtils

import config.FastListConfig

import server.ServerConfig
import y8.LoginHelper
import yg.ConfigManager

import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.viewmodel.BaseFastViewModel

/**
 * 金币提现页：金币余额、提现入口与金币明细列表
 */
class GoldCoinWithdrawalFragment : BaseCommunityListFragment() {

    /**
     * The same instance is returned from createViewModel, so the base list fragment and this
     * fragment's views share one view model.
     */
    private val viewModel by viewModels<GoldCoinDetailViewModel>()
    override fun createViewModel(): BaseFastViewModel {
        return viewModel
    }

    override fun initView(view: View) {
        super.initView(view)
        fastListView?.apply {
            setBackgroundColor(DimenUtils.getColor(R.color.community_page_background_color))

            vTopBarView?.rightContainer?.run {
                clickNoRepeat {
                    CommunityIntentHelper.startWithdrawalRecord(activity ?: return@clickNoRepeat)
                }
            }
        }
        view.findViewById<TextView>(R.id.vMyCoinCountTv)
            .run {
                // Passes the balance text view and the activity to the view model, which ties the
                // displayed balance to its data.
                viewModel.addObserve(_mActivity, this)
            }

        view.findViewById<AppCompatTextView>(R.id.vGoWithDrawalTv)
            .clickNoRepeat {
                // If no balance has arrived yet, the click does nothing. A value that is not
                // numeric counts as 0 and shows the tip dialog. For example, "150" gives 150 < 200
                // and shows the dialog, while "200" opens withdrawal.
                viewModel.coinCount.value?.let {
                    val coinCount = it.toFloatOrNull() ?: 0f
                    if (coinCount < 200f) {
                        GoldCoinNoEnoughTipDialog(activity as FragmentActivity).showDialog()
                    } else {
                        openWithdrawal()
                    }
                }

            }

        view.findViewById<AppCompatTextView>(R.id.vIncomeDescriptionTv).apply {
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            paint.isAntiAlias = true
            clickNoRepeat {
                // The rules page address comes from remote config, with the built-in address used
                // when the key has no value.
                val incomeDescribeUrl = ConfigManager.getInstance()
                    .getString(
                        "rule_introduce_config",
                        "https://protocol.example/income.html"
                    )
                CommunityIntentHelper.startWebBrowser(
                    activity ?: return@clickNoRepeat,
                    DimenUtils.getString(R.string.bounty_reward_rule_title),
                    incomeDescribeUrl
                )
            }
        }
    }

    override fun configure(config: FastListConfig) {
        super.configure(config)
        config.setLayoutId(R.layout.fragment_gold_coin_withdrawal)
        // Pull-to-refresh is on and load-more is off, so the list is never paged.
        config.setRefreshEnabled(true)
        config.setLoadMoreEnabled(false)
        config.setShowTopBar(true)
        config.setTitle(DimenUtils.getString(R.string.yuanbao_withdrawal))
    }

    override fun onItemRegister(adapter: RAdapter) {
        adapter.register(CoinDetail::class.java, CoinDetailViewBinder())
    }

    private fun openWithdrawal() {
        // When the user is not logged in, the click has no visible effect.
        if (LoginHelper.getInstance().isLogin()) {
            val path = ConfigManager.getInstance().getString("coin_withdraw_page_config", "/appone/payouts/info")
            var url = ServerConfig.getBaseUrl() + path
            url = UrlParamUtils.addParam(url, "token", LoginHelper.getInstance().token)
            // The amount is fixed at the same 200 that the button checks.
            url = UrlParamUtils.addParam(url, "amount", "200")
            CommunityIntentHelper.startWebBrowser(
                _mActivity,
                DimenUtils.getString(R.string.yuanbao_withdrawal),
                url
            )
        }

    }

    /**
     * Runs on the first display too, so the balance is fetched each time the page becomes visible.
     */
    override fun onResume() {
        super.onResume()
        // 刷新余额
        viewModel.requestCoinCount(_mActivity)
    }
}

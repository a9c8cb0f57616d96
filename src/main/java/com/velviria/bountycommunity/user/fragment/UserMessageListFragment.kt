/*
 * Shows the user's messages in the base list fragment, backed by UserMessageListViewModel. Tapping
 * a message opens either the withdrawal page or the related question. It then marks the message
 * read through the view model and locally, so its row redraws. A status-view button leads to the
 * bounty question page, and arguments can hide the top bar.
 */
package com.velviria.bountycommunity.user.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.BaseCommunityListFragment
import com.velviria.bountycommunity.bean.UserMessageInfo
import com.velviria.bountycommunity.user.viewmodel.UserMessageListViewModel
import util.DimenUtils
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import config.FastListConfig
import z7.UserMessageItemBinder

class UserMessageListFragment : BaseCommunityListFragment() {

    private val viewModel by viewModels<UserMessageListViewModel>()

    override fun createViewModel(): BaseFastViewModel {
        return viewModel
    }

    override fun initView(view: View) {
        viewModel.attach(_mActivity)
        super.initView(view)
        fastListView?.vTopBarView?.setBackgroundColor(DimenUtils.getColor(oms.mmc.R.color.oms_mmc_white))
        view.setBackgroundColor(DimenUtils.getColor(R.color.community_page_background_color))
    }

    override fun configure(config: FastListConfig) {
        super.configure(config)
        config.setLayoutId(R.layout.fragment_yuanbao_order_record)
        config.setTitle(DimenUtils.getString(R.string.question_msg_title))
    }

    override fun onItemRegister(adapter: RAdapter) {
        adapter.register(UserMessageInfo::class.java, UserMessageItemBinder(_mActivity) { msg: UserMessageInfo, it: Int ->
            if (msg.type == 2) {
                // 提现结果
                CommunityIntentHelper.startGoldCoinWithdrawal(_mActivity)
            } else {
                // 提问结果
                jumpToQuestionDetail(msg.ask?.id)
            }
            // The message is marked read even when no page opened because the question id was
            // null; the position from the binder redraws only that row.
            viewModel.setMsgReadStatus(msg.id)
            msg.is_read = 1
            adapter.notifyItemChanged(it)
        })
    }

    override fun loadInitialData() {
        super.loadInitialData()
        // Set after the base load; whenever the view model invokes it, the status view's action
        // button leads to the bounty question page.
        viewModel.callback = {
            fastListView?.vStatusView?.setActionButton(DimenUtils.getString(R.string.base_go_community_ask_home)) {
                activity?.let { CommunityIntentHelper.startBountyQuestion(it) }
            }
        }
    }

    private fun jumpToQuestionDetail(id: String?) {
        if (id == null) return
        CommunityIntentHelper.startQuestionDetail(_mActivity, id)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a default of true, only an explicit false hides the bar; with no arguments the
        // comparison sees null and the bar stays.
        if (arguments?.getBoolean("isNeedTopBar", true) == false) {
            fastListView?.vTopBarView?.isGone = true
        }
    }
}

/*
 * Shows a refreshable, paged list of RecordMessage items on the community page background. The
 * list type comes from the fragment's "pageType" argument and defaults to "question".
 * createViewModel passes that type to the view model, and onItemRegister passes it to
 * MyQuestionListBinder. After the initial load starts, a callback set on the view model adds an
 * action button to the list's status view. Tapping that button closes the current activity and
 * opens the bounty question screen.
 */
package com.velviria.bountycommunity.yuanbao.fragment

import android.view.View
import androidx.fragment.app.viewModels
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.BaseCommunityListFragment
import com.velviria.bountycommunity.yuanbao.adapter.MyQuestionListBinder
import com.velviria.bountycommunity.yuanbao.bean.RecordMessage
import com.velviria.bountycommunity.yuanbao.viewmodel.OfferARewardQuestionViewModel
import config.FastListConfig
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import util.DimenUtils

/**
 * 懸賞問題
 */
internal class OfferARewardQuestionFragment : BaseCommunityListFragment() {

    /**
     * Created lazily on first access and scoped to this fragment. createViewModel sets its
     * questionType before handing it to the base class.
     */
    val viewModel: OfferARewardQuestionViewModel by viewModels()

    override fun createViewModel(): BaseFastViewModel {
        viewModel.apply {
            // A missing arguments bundle or missing key both fall back to "question". This must
            // match the read in onItemRegister so the view model and the binder use the same
            // type.
            val pageType = arguments?.getString("pageType", "question") ?: "question"
            questionType = pageType
        }

        return viewModel
    }

    override fun initView(view: View) {
        super.initView(view)
        fastListView?.setBackgroundColor(DimenUtils.getColor(R.color.community_page_background_color))
    }

    override fun configure(config: FastListConfig) {
        super.configure(config)
        config.setLayoutId(R.layout.fragment_offer_areward_question)
        config.setRefreshEnabled(true)
        config.setLoadMoreEnabled(true)
    }

    override fun onItemRegister(adapter: RAdapter) {
        val pageType = arguments?.getString("pageType", "question") ?: "question"
        adapter.register(RecordMessage::class.java, MyQuestionListBinder(pageType))
    }

    override fun loadInitialData() {
        super.loadInitialData()

        viewModel.resultCallback = {
            fastListView?.vStatusView?.apply {
                setActionButton(DimenUtils.getString(R.string.base_go_community_ask_home)) {
                    activity?.apply {
                        // finish is called first, and the finishing activity is still used as the
                        // context for starting the bounty question screen.
                        finish()
                        CommunityIntentHelper.startBountyQuestion(this)
                    }
                }
            }
        }
    }
}

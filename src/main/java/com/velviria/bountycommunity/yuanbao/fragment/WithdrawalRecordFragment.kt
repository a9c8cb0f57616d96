/*
 * Shows withdrawal records as a fast list backed by WithdrawalRecordViewModel. configure supplies
 * the page layout, the empty-state layout and its text. initView then styles views found inside
 * fastListView, including an underlined link that opens the withdrawal explanation. Items are
 * drawn by binders chosen by their class.
 */
package com.velviria.bountycommunity.yuanbao.fragment

import android.graphics.Paint
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.BaseCommunityListFragment
import com.velviria.bountycommunity.question.adapter.StringItemBinder
import com.velviria.bountycommunity.yuanbao.adapter.WithdrawalRecordItemBinder
import com.velviria.bountycommunity.yuanbao.bean.WithdrawalRecord
import com.velviria.bountycommunity.yuanbao.viewmodel.WithdrawalRecordViewModel
import config.FastListConfig
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import util.DimenUtils
import jf.clickNoRepeat

class WithdrawalRecordFragment : BaseCommunityListFragment() {
    /**
     * The viewModels delegate creates the ViewModel lazily, scoped to this fragment.
     * createViewModel hands that same instance to the base class.
     */
    val viewModel by viewModels<WithdrawalRecordViewModel>()
    override fun createViewModel(): BaseFastViewModel {
        return viewModel
    }

    override fun initView(view: View) {
        super.initView(view)
        // Safe calls skip the styling when fastListView is null or the layout has no
        // vWithdrawalExplainTv.
        fastListView?.findViewById<AppCompatTextView>(R.id.vWithdrawalExplainTv)?.apply {
            clickNoRepeat {
                activity?.let {
                    CommunityIntentHelper.startWithdrawalExplain(it)
                }
            }
            // Assigning flags replaces every paint flag with the underline alone, clearing
            // anti-aliasing. That is why the next line turns it back on.
            paint?.flags = Paint.UNDERLINE_TEXT_FLAG
            paint?.isAntiAlias = true
        }

        fastListView?.setBackgroundColor(DimenUtils.getColor(R.color.community_page_background_color))
        // The status view gets its own empty message and icon, separate from the empty text set in
        // configure.
        fastListView?.vStatusView?.apply {
            content = DimenUtils.getString(R.string.yuanbao_withdrawal_no_record)
            image = R.drawable.yuanbao_withdrawal_record_icon
        }
    }

    override fun configure(config: FastListConfig) {
        super.configure(config)
        config.setLayoutId(R.layout.fragment_withdrawal_record)
        config.setEmptyLayoutRes(R.layout.yuanbao_list_empty_status_view)
        config.setEmptyText(DimenUtils.getString(R.string.yuanbao_coin_withdrawal_right_now_record))
    }

    /**
     * A String item uses StringItemBinder and a WithdrawalRecord uses WithdrawalRecordItemBinder;
     * no binder is registered here for items of any other class.
     */
    override fun onItemRegister(adapter: RAdapter) {
        adapter.register(String::class.java, StringItemBinder())
        adapter.register(WithdrawalRecord::class.java, WithdrawalRecordItemBinder())
    }
}

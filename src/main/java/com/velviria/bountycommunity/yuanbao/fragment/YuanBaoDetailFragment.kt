/*
 * Shows the coin-detail records as a list. The base list fragment loads rows through the view
 * model that createViewModel returns, and configure supplies the layout and title. initView sets
 * the empty-state text and image, and each CoinDetail row is drawn by CoinDetailItemBinder.
 */
package com.velviria.bountycommunity.yuanbao.fragment

import android.view.View
import androidx.fragment.app.viewModels
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.BaseCommunityListFragment
import com.velviria.bountycommunity.yuanbao.adapter.CoinDetailItemBinder
import com.velviria.bountycommunity.yuanbao.bean.CoinDetail
import com.velviria.bountycommunity.yuanbao.viewmodel.YuanBaoDetailViewModel
import util.DimenUtils
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import config.FastListConfig

/**
 * 说明：风云币明细列表
 */
class YuanBaoDetailFragment : BaseCommunityListFragment() {

    /**
     * Created lazily by viewModels and scoped to this fragment; createViewModel hands this same
     * instance to the base list so that it supplies the rows.
     */
    private val viewModel by viewModels<YuanBaoDetailViewModel>()

    override fun createViewModel(): BaseFastViewModel = viewModel

    override fun initView(view: View) {
        super.initView(view)
        fastListView?.setBackgroundColor(DimenUtils.getColor(R.color.community_page_background_color))
        // The status view shows this text and the image below when the list has no records.
        fastListView?.vStatusView?.content = DimenUtils.getString(R.string.yuanbao_detail_no_record)
        fastListView?.vStatusView?.image = R.drawable.yuanbao_detail_empty_icon
    }

    override fun configure(config: FastListConfig) {
        super.configure(config)
        config.setLayoutId(R.layout.fragment_yuanbao_detail)
        config.setTitle(DimenUtils.getString(R.string.yuanbao_detail_list))
    }

    override fun onItemRegister(adapter: RAdapter) {
        // Rows whose class is CoinDetail are bound by this binder; no binder for any other item
        // class is registered here.
        adapter.register(CoinDetail::class.java, CoinDetailItemBinder())
    }
}

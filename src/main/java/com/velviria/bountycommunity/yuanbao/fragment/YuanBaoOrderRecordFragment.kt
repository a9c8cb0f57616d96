/*
 * Shows the user's order list on top of the shared community list screen. The view model comes
 * from viewModels, is given the hosting activity, and is returned to the base class. configure
 * sets the layout, back button and title, and each OrderInfo row is drawn by OrderInfoAdapter.
 */
package com.velviria.bountycommunity.yuanbao.fragment

import android.view.View
import androidx.fragment.app.viewModels
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.base.BaseCommunityListFragment
import com.velviria.bountycommunity.yuanbao.adapter.OrderInfoAdapter
import com.velviria.bountycommunity.yuanbao.bean.OrderInfo
import com.velviria.bountycommunity.yuanbao.viewmodel.YuanBaoOrderListViewModel
import util.DimenUtils
import config.FastListConfig
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.viewmodel.BaseFastViewModel

/**
 * 元宝订单列表页面
 */
class YuanBaoOrderRecordFragment : BaseCommunityListFragment() {

    private val viewModel by viewModels<YuanBaoOrderListViewModel>()

    override fun createViewModel(): BaseFastViewModel {
        // requireActivity throws if the fragment is not attached, so the base class must call this
        // only after the fragment is attached.
        viewModel.attach(requireActivity())
        return viewModel
    }

    override fun initView(view: View) {
        super.initView(view)
        fastListView?.setBackgroundColor(DimenUtils.getColor(R.color.community_page_background_color))
    }

    override fun configure(config: FastListConfig) {
        super.configure(config)
        config.layoutId = R.layout.fragment_yuanbao_order_record
        config.isShowBackButton = true
        config.title = DimenUtils.getString(R.string.community_my_order)
    }

    override fun onItemRegister(adapter: RAdapter) {
        adapter.register(OrderInfo::class.java, OrderInfoAdapter())
    }
}

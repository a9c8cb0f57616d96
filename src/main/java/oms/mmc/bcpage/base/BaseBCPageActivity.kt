/*
 * Base for fast-list Activities driven by a BaseBCPageViewModel. createViewModel gets the
 * ViewModel, gives it the subclass's config and keeps it in viewModel, which later handles item
 * registration. The class also opts out of AutoSize adaptation and sets a white list background.
 */
package oms.mmc.bcpage.base

import android.os.Bundle
import androidx.activity.viewModels
import helper.ActivityHelper
import config.FastListConfig
import me.jessyan.autosize.internal.CancelAdapt
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.base.BaseFastListActivity
import util.DimenUtils

/**
 * BC页面 Activity 基类
 * 提供 BC 页面 fast list 支持
 */
abstract class BaseBCPageActivity : BaseFastListActivity(),
    CancelAdapt {
    /**
     * 创建页面配置
     * 子类需要实现此方法来配置页面。
     */
    abstract fun createPageConfig(): BCPageConfig

    /**
     * 通过 viewModels 获取 ViewModel 并设置页面配置
     */
    open fun bindBCPageViewModel(): BaseBCPageViewModel {
        // The ViewModel is Activity-scoped, so config is reassigned on every call, including after
        // a configuration change.
        val pageViewModel: BaseBCPageViewModel by viewModels()
        pageViewModel.config = createPageConfig()
        return pageViewModel
    }

    override fun createViewModel(): BaseBCPageViewModel {
        viewModel = bindBCPageViewModel()
        // This cannot be null here, since it was assigned on the line above.
        return viewModel!!
    }

    open var viewModel: BaseBCPageViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the helper acts ahead of the base class's own setup.
        ActivityHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        super.initView()
        // 设置背景颜色
        fastListView?.setBackgroundColor(DimenUtils.getColor(android.R.color.white))
    }

    override fun configure(config: FastListConfig) {
        // Turns off the fast list's built-in loading view.
        config.useLoadingView(false)
    }

    override fun onItemRegister(adapter: RAdapter) {
        // Nothing is registered if createViewModel has not yet set viewModel.
        viewModel?.onItemRegister(this, adapter)
    }
}

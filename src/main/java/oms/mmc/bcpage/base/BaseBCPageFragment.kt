/*
 * Hosts a list page in a fragment whose items come from a BaseBCPageViewModel. createViewModel
 * binds that model with bcPageConfig and keeps it in viewModel. Item registration then goes to the
 * model, with the host activity passed along.
 */
package oms.mmc.bcpage.base

import android.view.View
import androidx.fragment.app.viewModels
import config.FastListConfig
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.base.BaseFastListFragment
import util.DimenUtils

abstract class BaseBCPageFragment : BaseFastListFragment() {
    abstract val bcPageConfig: BCPageConfig

    open var viewModel: BaseBCPageViewModel? = null

    override fun initView(view: View) {
        super.initView(view)
        // Gives the list a white background.
        fastListView?.setBackgroundColor(DimenUtils.getColor(android.R.color.white))
    }

    override fun configure(config: FastListConfig) {
        config.setEmptyViewEnabled(false)
    }

    override fun onItemRegister(adapter: RAdapter) {
        viewModel?.onItemRegister(_mActivity, adapter)
    }

    open fun bindBCPageViewModel(): BaseBCPageViewModel {
        // The delegate scopes the model to this fragment. Config is set on every bind.
        val viewModel by viewModels<BaseBCPageViewModel>()
        viewModel.config = bcPageConfig
        return viewModel
    }

    override fun createViewModel(): BaseBCPageViewModel {
        viewModel = bindBCPageViewModel()
        return viewModel!!
    }
}

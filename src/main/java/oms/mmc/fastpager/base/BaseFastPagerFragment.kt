/*
 * Base fragment hosting a FastPagerView that can defer building the pager until the fragment first
 * resumes while not hidden. Without lazy loading the pager is set up in onCreateView. With lazy
 * loading, both setup and onLazyLoad wait for onResume. dataLoaded limits that work to once per
 * view and is cleared in onDestroyView, after the pager is released, so a recreated view loads
 * again.
 */
package oms.mmc.fastpager.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import me.yokeyword.fragmentation.SupportFragment
import oms.mmc.fastpager.R
import oms.mmc.fastpager.view.FastPagerView
import model.PagerItem
import config.FastPagerConfig
import oms.mmc.fastpager.base.ItemSetListener

abstract class BaseFastPagerFragment : SupportFragment() {

    protected var fastPagerView: FastPagerView? = null

    /**
     * 数据加载过了，但要检测是否是可见的
     *
     * @see BaseFastPagerFragment.onResume
     */
    private var dataLoaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fast_pager_layout, container, false)
        initFastPager(view)
        return view
    }

    protected open fun initFastPager(view: View) {
        if (!isLazyLoad()) {
            setupFastPager(view)
        }
    }

    private fun lazyLoad() {
        if (isLazyLoad()) {
            view?.also {
                setupFastPager(it)
                onLazyLoad()
            }
        } else {
            // In non-lazy mode the pager was already built in onCreateView, so only onLazyLoad
            // runs here.
            if (view != null) {
                onLazyLoad()
            }
        }
    }

    /**
     * 子类实现: 懒加载的内容区
     */
    protected open fun onLazyLoad() {

    }

    protected open fun setupFastPager(view: View) {
        // Skipped while detached, because _mActivity is handed to the config.
        if (activity == null) return
        val config = FastPagerConfig(_mActivity, this).apply {
            itemSetListener = ItemSetListener {
                onItemSet(it)
            }
        }
        onConfigure(config)
        fastPagerView = view.findViewById<FastPagerView>(R.id.vFastPagerView)?.also {
            it.setupView(config)
        }
    }

    protected open fun isLazyLoad() = false

    protected open fun onConfigure(config: FastPagerConfig) {
    }

    protected abstract fun onItemSet(items: MutableList<PagerItem>)

    override fun onDestroyView() {
        fastPagerView?.release()
        super.onDestroyView()
        dataLoaded = false
    }

    override fun onResume() {
        super.onResume()
        if (!dataLoaded) {
            // A hidden fragment leaves dataLoaded false, so a later visible resume still loads.
            if (!isHidden) {
                lazyLoad()
                dataLoaded = true
            }
        }
    }

}

/*
 * Same wiring as the activity base class, but spread over the fragment lifecycle. onCreateView
 * inflates a fixed layout and, unless shouldLazyLoad returns true, wires the list at once through
 * setupView. The first onResume while the fragment is not hidden calls setupOrRefresh: lazy
 * fragments wire the list and then load, others only load. The loaded flag makes this happen once
 * per view, and onDestroyView resets it and detaches the header and footer views.
 */
package oms.mmc.fastlist.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import me.yokeyword.fragmentation.SupportFragment
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.R
import oms.mmc.fastlist.view.FastListView
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import config.FastListConfig

/**
 * 列表 Fragment 基类：子类需实现
 * 1. createViewModel()
 * 2. onItemRegister(adapter)
 */
abstract class BaseFastListFragment : SupportFragment() {
    /**
     * Becomes true after the first visible onResume and is reset in onDestroyView, so a recreated
     * view loads again.
     */
    var loaded: Boolean = false

    var fastListView: FastListView? = null

    /**
     * True only after initView finds the FastListView and subscribes; it guards the header and
     * footer detach.
     */
    private var viewsAttached = false
    var config: FastListConfig? = null

    /**
     * 子类实现：注册 Adapter
     */
    abstract fun onItemRegister(adapter: RAdapter)

    /**
     * When true, initView moves from onCreateView to the first visible onResume.
     */
    open fun shouldLazyLoad(): Boolean = false
    abstract fun createViewModel(): BaseFastViewModel


    /**
     * 可选配置
     */
    open fun configure(config: FastListConfig) {}

    open fun setupView(view: View) {
        if (!shouldLazyLoad()) {
            initView(view)
        }
    }

    /**
     * Both branches do nothing while view is null, yet onResume still sets loaded to true
     * afterwards.
     */
    private fun setupOrRefresh() {
        if (shouldLazyLoad()) {
            view?.let {
                initView(it)
                loadInitialData()
            }
        } else {
            view?.let {
                loadInitialData()
            }
        }
    }

    open fun loadInitialData() {
        fastListView?.showLoading()
    }

    // Fragment 版本的 detachFromParent
    private fun detachFromParent(view: View) {
        val parentView = view.parent as? ViewGroup
        parentView?.removeView(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fast_list_layout, container, false)
        setupView(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the next onResume after the view is recreated call setupOrRefresh again.
        loaded = false
        if (viewsAttached) {
            config?.let {
                detachFromParent(it.header().view)
                detachFromParent(it.footer().view)
                viewsAttached = false
            }
        }
    }

    open fun initView(view: View) {
        val model = createViewModel()
        val config = FastListConfig(context)
        this.config = config

        config.setCallback(::onItemRegister)

        config.setRefreshEnabled(true)
        config.setLoadDataCallback(model::onLoadData)
        configure(config)

        val fastListView = view.findViewById<FastListView?>(R.id.vFastListView)
        this.fastListView = fastListView
        // Returning here leaves viewsAttached false, so onDestroyView skips detaching.
        if (fastListView == null) return
        this.fastListView?.setConfig(config)
        // 优先使用 activity 作为 Context，否则使用 view 的 context
        val ctx: Context = activity ?: view.context

        // attach 到 viewmodel
        model.attach(ctx)

        // 订阅 viewmodel 事件
        model.onRefreshStart {
            this.fastListView?.startRefresh()
        }
        model.onRefreshFinish {
            this.fastListView?.finishRefresh()
        }
        model.onItemsUpdated { list, i ->
            this.fastListView?.updateItems(list, i)
        }
        model.onEmpty {
            this.fastListView?.showEmpty()
        }
        model.onItemsChanged { items ->
            this.fastListView?.setItems(items)
        }
        viewsAttached = true
    }


    override fun onResume() {
        super.onResume()
        // 首次进入加载
        if (!loaded && !isHidden) {
            setupOrRefresh()
            loaded = true
        }

        // Runs on every resume, not only the first.
        if (!shouldLazyLoad()) {
            // 非懒加载界面，状态为 0 且已有数据时切换到状态 2
            val sv = fastListView?.vStatusView
            // Needs the status view present and at least one item; an empty or missing list leaves
            // the status unchanged.
            if (sv != null &&
                sv.currentStatus == 0 &&
                fastListView?.getItems()?.isNotEmpty() == true
            ) {
                fastListView?.vStatusView?.setStatus(2)
            }
        }
    }


}

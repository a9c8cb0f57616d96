/*
 * Builds a list screen. onCreate inflates the layout from getLayoutId, then initView creates the
 * view model and a FastListConfig wired to onItemRegister and the model's onLoadData. It passes
 * that config to the FastListView found by id and subscribes the view to the model's refresh, item
 * and empty events. loadInitialData then shows the loading state. onDestroy detaches the config's
 * header and footer views from their parents.
 */
package oms.mmc.fastlist.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import me.yokeyword.fragmentation.SupportActivity
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.R
import oms.mmc.fastlist.view.FastListView
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import config.FastListConfig

/**
 * 列表 Activity 基类：子类需实现
 * 1. createViewModel()
 * 2. onItemRegister(adapter)
 */
abstract class BaseFastListActivity : SupportActivity() {
    /**
     * Assigned in initView before the FastListView lookup, so it is non-null after onCreate even
     * when the layout lacks that view.
     */
    var config: FastListConfig? = null

    /**
     * Does nothing when the view has no parent or its parent is not a ViewGroup.
     */
    fun detachFromParent(view: View) {
        val parentView: ViewGroup? = view.parent as? ViewGroup
        parentView?.removeView(view)
    }

    var fastListView: FastListView? = null

    /**
     * 子类实现：注册 Adapter
     */
    abstract fun onItemRegister(adapter: RAdapter)
    open fun loadInitialData() {
        fastListView?.showLoading()
    }

    /**
     * 子类实现：提供 ViewModel
     */
    abstract fun createViewModel(): BaseFastViewModel
    open fun getLayoutId(): Int = R.layout.fast_list_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(this).inflate(getLayoutId(), null, false)
        setContentView(view)
        // initView must run first because loadInitialData calls fastListView, which initView
        // assigns; in the other order showLoading would be skipped on null.
        initView();
        loadInitialData();
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skipped when config is null.
        config?.let {
            detachFromParent(it.header().view)
            detachFromParent(it.footer().view)
        }
    }

    /**
     * 可选配置
     */
    open fun configure(config: FastListConfig) {}


    open fun initView() {
        val model = createViewModel()
        val config = FastListConfig(this)

        this.config = config
        config.setCallback(::onItemRegister)

        config.setRefreshEnabled(true)
        config.setLoadDataCallback(model::onLoadData)
        // Runs after the defaults, so a subclass can override refresh and the load callback, and
        // before setConfig, so its changes reach the view.
        configure(config)

        // 布局中需要有 id 为 vFastListView 的 FastListView，否则不做后续初始化
        val view = this.findViewById<FastListView?>(R.id.vFastListView)
        fastListView = view
        // Without the FastListView, the model is created but never attached or subscribed.
        if (view == null) return
        fastListView?.setConfig(config)

        // attach 到 viewmodel
        model.attach(this)
        // 订阅 viewmodel 事件
        model.onRefreshStart {
            fastListView?.startRefresh()
        }
        model.onRefreshFinish {
            fastListView?.finishRefresh()
        }
        model.onItemsUpdated { list, i ->
            fastListView?.updateItems(list, i)
        }
        model.onEmpty {
            fastListView?.showEmpty()
        }
        model.onItemsChanged { items ->
            fastListView?.setItems(items)
        }
    }
}

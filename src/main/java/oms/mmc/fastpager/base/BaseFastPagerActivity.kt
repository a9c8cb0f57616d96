/*
 * Base activity that, in onCreate, inflates a layout, builds a FastPagerConfig, lets the subclass
 * adjust it and binds it to the FastPagerView in that layout. The config's listener routes the
 * pager's request for pages back into onItemSet. onPostSetup runs only after the pager exists, and
 * onDestroy releases the view's tab mediator and page callback.
 */
package oms.mmc.fastpager.base

import android.os.Bundle
import android.view.LayoutInflater
import me.yokeyword.fragmentation.SupportActivity
import oms.mmc.fastpager.R
import oms.mmc.fastpager.view.FastPagerView
import model.PagerItem
import config.FastPagerConfig
import oms.mmc.fastpager.base.ItemSetListener

abstract class BaseFastPagerActivity : SupportActivity() {

    var fastPagerView: FastPagerView? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(this).inflate(getLayoutId(), null, false))
        setupFastPager()
        onPostSetup()
    }

    override fun onDestroy() {
        fastPagerView?.release()
        super.onDestroy()
    }

    /**
     * 创建配置并绑定到布局中的 [FastPagerView]
     */
    open fun setupFastPager() {
        val config = FastPagerConfig(this).apply {
            itemSetListener = ItemSetListener {
                onItemSet(it)
            }
        }
        onConfigure(config)
        // If the layout has no vFastPagerView, fastPagerView stays null and no pages are built.
        fastPagerView = findViewById<FastPagerView>(R.id.vFastPagerView)?.also {
            it.setupView(config)
        }
    }

    protected open fun onConfigure(config: FastPagerConfig) {

    }

    protected abstract fun onItemSet(items: MutableList<PagerItem>)

    /**
     * onCreate 中加载的布局，默认为 [R.layout.fast_pager_layout]。
     */
    protected open fun getLayoutId(): Int {
        return R.layout.fast_pager_layout
    }

    /**
     * 调用 [getLayoutId] 和 [setupFastPager] 之外的初始化
     */
    protected open fun onPostSetup() {

    }

}

package oms.mmc.fast.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import me.yokeyword.fragmentation.SupportFragment
import of.PageConfig
import oms.mmc.fast.BR

/**
 *
 *   getPageConfig() 设置 pageConfig。可不设置
 *   createViewBinding() 函数设置 viewBinding，必须设置
 *   isLazyLoad()  是否懒加载， 默认懒加载
 *       1. 懒加载
 *       initView(); setData();
 *       2. 非懒加载
 *       initView();
 *       setData();
 *
 */
abstract class BaseFastFragment<T : ViewBinding> : SupportFragment() {

    /**
     * 成员变量
     */
    lateinit var fragment: Fragment
    lateinit var viewBinding: T

    /**
     * 当前Fragment是否懒加载， 默认 true 使用懒加载
     */
    open fun isLazyLoad(): Boolean = true

    /**
     * 初始化View
     */
    abstract fun initView()

    /**
     *   设置 View 对象
     */
    abstract fun createViewBinding(): T

    /**
     * 在View创建并设值完毕后，做的事情，如监听事件
     */
    open fun setData() {

    }

    /**
     * View 绑定数据，及 PageConfig 授值
     */
    open fun getPageConfig(): PageConfig? {
        return null
    }

    /**
     * PageConfig 授值到 Layout 中
     */
    private fun bindPageConfig(pageConfig: PageConfig) {
        val rootView = DataBindingUtil.bind<ViewDataBinding>(viewBinding.root) as ViewDataBinding
        rootView.lifecycleOwner = this
        //1. set ViewModel
        rootView.setVariable(BR.vm, pageConfig.vm)

        //2. set Adapter
        val adapter = pageConfig.adapter
        if (adapter != null) {
            rootView.setVariable(BR.adapter, adapter)
        }

        //3. set ItemDecoration
        val itemDecoration = pageConfig.itemDecoration
        if (itemDecoration != null) {
            rootView.setVariable(BR.itemDecoration, itemDecoration)
        }

        //4. set Extras
        val extras = pageConfig.extras
        val extrasSize = extras.size()
        if (extrasSize > 0) {
            for (position in 0 until extrasSize) {
                rootView.setVariable(extras.keyAt(position), extras.valueAt(position))
            }
        }
    }

    /**
     * fragment 授值. 在OnCreateView() 函数之前调用
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // fragment is assigned only here, so reading it before attach throws
        // UninitializedPropertyAccessException.
        fragment = this
    }

    /**
     * 构建布局与View绑定. 数据绑定
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // ViewBinding
        // 传入 viewBinding
        viewBinding = createViewBinding()
        // 传入PageConfig
        val pageConfig = getPageConfig()
        if (pageConfig != null) {
            bindPageConfig(pageConfig)
        }
        return viewBinding.root
    }

    /**
     * 非懒加载时，在此初始化View
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // In non-lazy mode only initView runs here; loadData still waits for the first onResume.
        if (!isLazyLoad()) {
            initView()
        }
    }

    /**
     * 将此 set 为 false，View 重建后重新加载数据
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting this makes the next onResume run lazyLoad again. In lazy mode that also calls
        // initView again on the new view.
        dataLoaded = false
    }

    /**
     * 页面未加载过且未隐藏时执行 lazyLoad()
     */
    override fun onResume() {
        super.onResume()
        // Runs at most once per view lifetime, on a resume while visible. A fragment hidden at
        // resume skips it until it is shown or resumed again.
        if (!dataLoaded && !isHidden) {
            lazyLoad()
            // Set after lazyLoad returns, so if it throws, the next resume tries again.
            dataLoaded = true
        }
    }

    var dataLoaded = false

    /**
     * 只有Fragment已添加的前提下再进行显示或者刷新
     */
    override fun onHiddenChanged(hidden: Boolean) {
        // Hidden-state changes that arrive while the fragment is not added are dropped.
        if (!isAdded) return
        super.onHiddenChanged(hidden)
        // A fragment hidden at resume loads when it is shown.
        if (!hidden && isResumed && !dataLoaded) {
            lazyLoad()
            dataLoaded = true
        }
    }

    /**
     * 子Fragment回退栈数量大于1时执行 popChild()
     */
    override fun onBackPressedSupport(): Boolean {
        val childBackStackEntryCount = childFragmentManager.backStackEntryCount
        // With more than one child back-stack entry, back is consumed and popChild() runs.
        // Otherwise the default handling decides.
        return if (childBackStackEntryCount > 1) {
            popChild()
            true
        } else {
            super.onBackPressedSupport()
        }
    }


    /**
     * 懒加载或非懒加载
     */
    private fun lazyLoad() {
        // Lazy mode builds the view and loads data together here. Non-lazy mode already ran
        // initView in onViewCreated.
        if (isLazyLoad()) {
            initView()
            // 执行加载数据的方法
            setData()
        } else {
            setData()
        }
    }
}

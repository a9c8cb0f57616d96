package oms.mmc.fast.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import me.yokeyword.fragmentation.SupportActivity
import of.PageConfig
import oms.mmc.fast.BR

/**
 *
 *   context：通过 baseContext 授值
 *   activity：通过 this 授值
 *       context  lateinit var context: Context
 *       activity  lateinit var activity: AppCompatActivity
 *       viewBinding lateinit var viewBinding:T
 *
 *   createViewBinding()函数设置 viewBinding
 *   getPageConfig()函数设置 pageConfig
 *   loadRootFragment() 设置初始Fragment
 */
abstract class BaseFastActivity<T : ViewBinding> : SupportActivity() {


    /**
     * 添加Fragment
     */
    abstract fun loadRootFragment()

    /**
     *   设置 View 对象
     */
    abstract fun createViewBinding(): T

    /**
     * View 绑定数据，及 PageConfig 授值
     */
    open fun getPageConfig(): PageConfig? {
        return null
    }

    /**
     * PageConfig 授值到 Layout 中
     */
    fun bindPageConfig(pageConfig: PageConfig) {
        // Binds the same root that setContentView shows below, so variables set here reach the
        // visible layout.
        val rootView = DataBindingUtil.bind<ViewDataBinding>(viewBinding.root) as ViewDataBinding
        // Lets LiveData used in the layout update only while this activity is at least started.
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
                // Each extras key is used as a binding variable id such as a BR constant.
                // setVariable returns false when the layout has no such variable, so unknown keys
                // are ignored.
                rootView.setVariable(extras.keyAt(position), extras.valueAt(position))
            }
        }
    }

    /**
     * 成员变量
     */
    lateinit var activity: AppCompatActivity
    lateinit var context: Context
    lateinit var viewBinding: T

    /**
     * 内容初始化完成
     */
    open fun onContentReady() = Unit

    /**
     * 初始化 View，在 loadRootFragment 之前
     */
    open fun initView() = Unit

    /**
     * 设置数据，在 loadRootFragment 之后
     */
    open fun setData() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the whole view setup and root fragment loading happen on
        // every creation, including recreation.
        initialize()
    }

    open fun initialize() {
        activity = this
        // This is baseContext, not the activity; use activity where an Activity is needed.
        context = baseContext

        // ViewBinding
        // 传入 viewBinding
        viewBinding = createViewBinding()
        // 传入PageConfig
        val pageConfig = getPageConfig()
        if (pageConfig != null) {
            // Binding happens before setContentView, on the unattached root.
            bindPageConfig(pageConfig)
        }
        // 设置 ContentView
        setContentView(viewBinding.root)
        initView()

        // Root Fragment
        loadRootFragment()
        setData()

        // Runs last, after the content view is set and the root fragment is requested.
        onContentReady()
    }
}

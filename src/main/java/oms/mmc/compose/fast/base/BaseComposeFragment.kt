/*
 * Hosts Compose content in a fragment whose whole view is a ComposeView made in onCreateView. By
 * default the content is set lazily: onResume or onHiddenChanged calls lazyInit once the fragment
 * is both resumed and visible, and lazyInitDone keeps this to once per view, since onDestroyView
 * clears it so a recreated view is filled again. When shouldLazyInit returns false, onViewCreated
 * sets the content at once and lazyInit only runs onLazyInit.
 */
package oms.mmc.compose.fast.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import me.yokeyword.fragmentation.SupportFragment

/**
 * Compose的Fragment
 *
 * 使用：
 *  - 继承BaseComposeFragment
 *  - 重写renderContent()方法，编写Compose内容
 *
 *  注意：默认懒加载，内容在首次处于onResume且未隐藏时才设置，额外的初始化放到onLazyInit()。
 */
@Suppress("MemberVisibilityCanBePrivate", "OVERRIDE_BY_INLINE")
abstract class BaseComposeFragment : SupportFragment() {
    lateinit var fragment: Fragment

    /**
     * 是否已完成懒加载
     */
    private var lazyInitDone = false

    /**
     * 获取ComposeView
     */
    fun getComposeView(view: View? = null): ComposeView? {
        // Uses the given view or, when it is null, the fragment's current view, and returns null
        // if that is not a ComposeView, for example when no view exists yet.
        val rootView = view ?: this.view
        if (rootView is ComposeView) {
            return rootView
        }
        return null
    }


    protected open fun shouldLazyInit(): Boolean {
        return true
    }

    private fun lazyInit() {
        if (shouldLazyInit()) {
            getComposeView()?.setContent {
                renderContent()
            }
        }
        onLazyInit()
    }

    protected open fun onLazyInit() {
        //懒加载额外的初始化工作
    }

    override fun onBackPressedSupport(): Boolean {
        // With more than one child back stack entry, back pops a child fragment instead of leaving
        // this fragment.
        return if (childFragmentManager.backStackEntryCount > 1) {
            popChild()
            true
        } else super.onBackPressedSupport()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragment = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!shouldLazyInit())
            getComposeView(view)?.setContent {
                renderContent()
            }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the next resume or show fills the new ComposeView.
        lazyInitDone = false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        //未添加到Activity时不处理
        if (!isAdded) return
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed && !lazyInitDone) {
            lazyInit()
            lazyInitDone = true
        }
    }

    override fun onResume() {
        super.onResume()
        // A fragment that is hidden here is initialised when it is later shown while resumed.
        if (!lazyInitDone && !isHidden) {
            lazyInit()
            lazyInitDone = true
        }
    }

    /**
     * 输出Compose
     */
    @Composable
    protected abstract fun renderContent()
}

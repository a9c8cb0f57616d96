/*
 * Gives ViewBinding activities one reusable loading popup, shown and hidden through showLoading
 * and dismissLoading, and attaches PageViewCounter once base initialization has run.
 */
package com.velviria.bountycommunity.base

import androidx.viewbinding.ViewBinding
import com.lxj.xpopup.impl.LoadingPopupView
import com.velviria.bountycommunity.R
import component.PageViewCounter
import oms.mmc.fast.base.BaseFastActivity
import com.lxj.xpopup.XPopup

abstract class BaseCommunityActivity<T : ViewBinding> : BaseFastActivity<T>() {
    var loadingPopup: LoadingPopupView? = null

    open fun dismissLoading() {
        loadingPopup?.dismiss()
    }

    open fun showLoading(loadingContent: String = getString(R.string.community_common_loading)) {
        // A call while the popup is visible returns early, so its text stays unchanged; once
        // dismissed, a fresh popup replaces the old reference.
        if (loadingPopup != null && loadingPopup?.dialog?.isShowing == true) return
        val builder = XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .asLoading(loadingContent)

        loadingPopup = builder
        loadingPopup?.setBackgroundResource(R.drawable.common_loading_bg)
        loadingPopup?.show()
    }

    /**
     * Left empty, so no root fragment is loaded.
     */
    override fun loadRootFragment() = Unit

    override fun initialize() {
        super.initialize()
        // Runs after base initialization so PageViewCounter attaches to a set-up activity.
        PageViewCounter.attach(this)
    }
}

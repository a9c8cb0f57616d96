/*
 * Hosts WithdrawalProcessFragment and creates a public RequestPermissionLauncher when the activity
 * is constructed; the status bar is set up before the base initialize.
 */
package com.velviria.bountycommunity.yuanbao.activity

import com.velviria.bountycommunity.base.BaseCommunityCommonActivity
import com.velviria.bountycommunity.yuanbao.fragment.WithdrawalProcessFragment
import oms.mmc.actresult.launcher.RequestPermissionLauncher
import wf.CommunityStatusBar

class WithdrawalProcessActivity : BaseCommunityCommonActivity() {
    val permissionLauncher = RequestPermissionLauncher(this)

    override fun getRootFragmentClass(): Class<*> {
        return WithdrawalProcessFragment::class.java
    }

    override fun initialize() {
        CommunityStatusBar.setup(this)
        super.initialize()
    }
}

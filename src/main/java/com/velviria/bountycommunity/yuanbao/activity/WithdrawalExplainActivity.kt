package com.velviria.bountycommunity.yuanbao.activity

import com.velviria.bountycommunity.base.BaseCommunityCommonActivity
import com.velviria.bountycommunity.yuanbao.fragment.WithdrawalExplainFragment
import wf.CommunityStatusBar

class WithdrawalExplainActivity : BaseCommunityCommonActivity() {
    override fun getRootFragmentClass(): Class<*> {
        return WithdrawalExplainFragment::class.java
    }

    override fun initialize() {
        // CommunityStatusBar is set up before super.initialize, so the base setup runs after it.
        CommunityStatusBar.setup(this)
        super.initialize()
    }
}

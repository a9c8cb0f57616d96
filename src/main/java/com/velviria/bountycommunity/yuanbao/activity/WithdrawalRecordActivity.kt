package com.velviria.bountycommunity.yuanbao.activity

import com.velviria.bountycommunity.base.BaseCommunityCommonActivity
import com.velviria.bountycommunity.yuanbao.fragment.WithdrawalRecordFragment
import wf.CommunityStatusBar

class WithdrawalRecordActivity : BaseCommunityCommonActivity() {
    override fun getRootFragmentClass(): Class<*> {
        return WithdrawalRecordFragment::class.java
    }

    override fun initialize() {
        // CommunityStatusBar is set up before super.initialize, so the base setup runs after it.
        CommunityStatusBar.setup(this)
        super.initialize()
    }
}

package com.velviria.bountycommunity.yuanbao.activity

import com.velviria.bountycommunity.base.BaseCommunityCommonActivity
import com.velviria.bountycommunity.yuanbao.fragment.YuanBaoMainFragment
import wf.CommunityStatusBar

class YuanBaoMainActivity : BaseCommunityCommonActivity() {
    override fun getRootFragmentClass(): Class<*> {
        return YuanBaoMainFragment::class.java
    }

    override fun initialize() {
        // CommunityStatusBar is set up before super.initialize, so the base setup runs after it.
        CommunityStatusBar.setup(this)
        super.initialize()
    }
}

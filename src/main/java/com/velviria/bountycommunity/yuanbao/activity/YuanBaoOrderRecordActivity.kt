package com.velviria.bountycommunity.yuanbao.activity

import com.velviria.bountycommunity.base.BaseCommunityCommonActivity
import com.velviria.bountycommunity.yuanbao.fragment.YuanBaoOrderRecordFragment
import wf.MsgComponent

class YuanBaoOrderRecordActivity : BaseCommunityCommonActivity() {
    override fun getRootFragmentClass(): Class<*> {
        return YuanBaoOrderRecordFragment::class.java
    }

    override fun initialize() {
        // MsgComponent is set up before super.initialize, so the base setup runs after it.
        MsgComponent.setup(this)
        super.initialize()
    }
}

package com.velviria.bountycommunity.base

import component.MsgComponent
import oms.mmc.fast.base.BaseCommonActivity

abstract class BaseCommunityCommonActivity : BaseCommonActivity() {
    override fun initialize() {
        super.initialize()
        // Same MsgComponent attach as BaseCommunityActivity, for activities without a ViewBinding.
        MsgComponent.attach(this)
    }
}

package com.velviria.bountycommunity.base

import component.PageViewCounter
import oms.mmc.fast.base.BaseCommonActivity

abstract class BaseCommunityCommonActivity : BaseCommonActivity() {
    override fun initialize() {
        super.initialize()
        // Same PageViewCounter attach as BaseCommunityActivity, for activities without a ViewBinding.
        PageViewCounter.attach(this)
    }
}

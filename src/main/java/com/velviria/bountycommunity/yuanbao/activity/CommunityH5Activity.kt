package com.velviria.bountycommunity.yuanbao.activity

import com.velviria.bountycommunity.base.BaseCommunityActivity
import com.velviria.bountycommunity.databinding.ActivityBountyRewardRuleBinding
import wf.MsgComponent
import yg.AppInitializer

class CommunityH5Activity : BaseCommunityActivity<ActivityBountyRewardRuleBinding>() {
    override fun createViewBinding(): ActivityBountyRewardRuleBinding {
        return ActivityBountyRewardRuleBinding.inflate(layoutInflater)
    }

    override fun loadRootFragment() {
        val url = intent.getStringExtra("url") ?: ""
        val title = intent.getStringExtra("title") ?: ""
        val appName = AppInitializer.getValue(this, "APP_NAME")
        // Holds the COMPANY value and fills the company parameter.
        val packageName = AppInitializer.getValue(this, "COMPANY")
        // Always appends with '?', e.g. "page" becomes "page?app_name=A&company=B"; values go in
        // unencoded.
        val full = "$url?app_name=$appName&company=$packageName"
        getViewBinding().topBarView.setTitle(title)
        getViewBinding().rewardRuleWebView.loadUrl(full)
    }

    override fun initialize() {
        MsgComponent.setup(this)
        // Both message setups run before the base initialization.
        MsgComponent.setupExtra(this)
        super.initialize()
    }
}

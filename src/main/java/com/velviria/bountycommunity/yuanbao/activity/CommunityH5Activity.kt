/*
 * Web page screen that reads the url and title extras, with missing ones read as empty. It appends
 * the APP_NAME and COMPANY manifest meta-data as app_name and company query params through
 * UrlParamUtils. It then sets the top bar title and loads the full URL in the WebView. Both status
 * bar setups run before the base initialize.
 */
package com.velviria.bountycommunity.yuanbao.activity

import com.velviria.bountycommunity.base.BaseCommunityActivity
import com.velviria.bountycommunity.databinding.ActivityBountyRewardRuleBinding
import com.velviria.bountycommunity.utils.UrlParamUtils
import wf.CommunityStatusBar
import yg.AppInitializer

class CommunityH5Activity : BaseCommunityActivity<ActivityBountyRewardRuleBinding>() {
    override fun createViewBinding(): ActivityBountyRewardRuleBinding {
        return ActivityBountyRewardRuleBinding.inflate(layoutInflater)
    }

    override fun loadRootFragment() {
        val url = intent.getStringExtra("url") ?: ""
        val title = intent.getStringExtra("title") ?: ""
        val appName = AppInitializer.getMetaData(this, "APP_NAME")
        val packageName = AppInitializer.getMetaData(this, "COMPANY")
        val full = UrlParamUtils.addParam(UrlParamUtils.addParam(url, "app_name", appName), "company", packageName)
        viewBinding.topBarView.setTitle(title)
        viewBinding.rewardRuleWebView.loadUrl(full)
    }

    override fun initialize() {
        CommunityStatusBar.setup(this)
        CommunityStatusBar.setupExtra(this)
        super.initialize()
    }
}

/*
 * Hosts BountyQuestionFragment as the root fragment of a common community activity, adds display
 * flags to the launching intent and sets up the status bar.
 */
package com.velviria.bountycommunity.question.activity

import android.os.Bundle

import com.velviria.bountycommunity.base.BaseCommunityCommonActivity
import com.velviria.bountycommunity.question.fragment.BountyQuestionFragment

import oms.mmc.actresult.launcher.StartActivityLauncher

import wf.CommunityStatusBar

class BountyQuestionActivity : BaseCommunityCommonActivity() {

    val launcher = StartActivityLauncher(this)


    override fun getRootFragmentClass(): Class<*> {
        return BountyQuestionFragment::class.java
    }


    override fun initView() {
        val bundle = Bundle().apply {
            putBoolean("isShowBackIcon", true)
            putBoolean("needStatusBarHeight", true)
            putFloat("bottomMargin", 0f) // 底部不需要高度
        }
        // The flags are merged into the intent before super.initView() so they are present when
        // the base setup runs.
        intent.putExtras(bundle)
        super.initView()
        CommunityStatusBar.setup(this)
    }
}

/*
 * Hosts UserMessageListFragment as its root fragment and sets up the status bar before the base
 * initialization runs.
 */
package com.velviria.bountycommunity.user.activity

import com.velviria.bountycommunity.base.BaseCommunityCommonActivity
import com.velviria.bountycommunity.user.fragment.UserMessageListFragment
import wf.CommunityStatusBar

class UserMessageListActivity : BaseCommunityCommonActivity() {

    override fun getRootFragmentClass(): Class<*> {
        return UserMessageListFragment::class.java
    }

    override fun initialize() {
        CommunityStatusBar.setup(this)
        super.initialize()
    }

}

/*
 * Implements an Int-to-Unit function that, only on state 2, clears the cached identity to 0 and
 * certification to false.
 */
package com.velviria.bountycommunity

import com.velviria.bountycommunity.utils.CacheHelper

/**
 * 用户身份状态的回调
 */
private object AddUserIdentityReceiverCallback : Function1<Int, Unit> {

    override fun invoke(state: Int) {
        // 状态为 2 时重置缓存的用户身份
        if (state == 2) {
            CacheHelper.saveIdentity(0)
            CacheHelper.saveCertified(false)
        }
    }

}

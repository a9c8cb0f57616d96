/*
 * Callback that ignores the int it receives and refreshes the shared community HTTP params through
 * CommunityHttpParamsManager.
 */
package com.velviria.bountycommunity.utils

object CommunityHttpParamsManagerReceiver : (Int) -> Unit {
    override fun invoke(type: Int) {
        CommunityHttpParamsManager.refreshParams()
    }
}

/*
 * key() reads clientSecret from CommunityLibManager.instanceLazy on every call; nothing is stored
 * in this class.
 */
package keys

import com.velviria.bountycommunity.CommunityLibManager

/** The app's secret for calls on the order host. */
class KeyProvider {

    fun key(): String = CommunityLibManager.instanceLazy.clientSecret

    companion object {
        val instance = KeyProvider()
    }
}

/*
 * Forwards the review-mode flag and the review account to AppCheckUtil; the account may be null.
 */
package bridge

import com.weldano.ziwei.util.AppCheckUtil

/** Store-review mode, as the online config sets it for this version and channel. */
object AppCheckConfig {

    fun isAppCheck(): Boolean = AppCheckUtil.isConfigValid()

    fun getCheckAccount(): String? = AppCheckUtil.configAccount
}

/*
 * Joins tag and message with one space into a single Logger.log call.
 */
package log

import oms.mmc.util.Logger

object LogHelper {
    fun log(tag: String, msg: String) = Logger.log("$tag $msg")
}

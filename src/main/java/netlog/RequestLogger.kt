/*
 * Writes a request URL to the shared Logger under the "RequestLogger" tag, through one shared
 * instance.
 */
package netlog

import oms.mmc.util.Logger

/** Logs the address of a request that came back without a body. */
class RequestLogger {

    fun logUrl(url: String) = Logger.log("RequestLogger", url)

    companion object {
        val instance = RequestLogger()
    }
}

package common

import oms.mmc.util.Logger

/** The SDK's analytics events; they go to the log. */
object EventLogger {
    fun log(event: String, value: String) = Logger.log("$event $value")
}

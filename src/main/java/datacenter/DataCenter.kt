/*
 * init records the product code, which is null until then, and writes it to the log with the debug
 * flag and the package name. A second init replaces the code.
 */
package datacenter

import android.app.Application
import oms.mmc.util.Logger

/** The analytics data center: the app's product code and whether it reports to the test host. */
class DataCenter private constructor() {

    var productCode: String? = null
        private set

    fun init(app: Application, productCode: String, debug: Boolean) {
        this.productCode = productCode
        Logger.log("DataCenter", "started for $productCode (debug $debug) in ${app.packageName}")
    }

    companion object {
        private val instance = DataCenter()

        fun getInstance(): DataCenter = instance
    }
}

/*
 * Pairs a result with an error, and counts as successful whenever no error is set.
 */
package oms.mmc.fast.vm.model

import java.io.Serializable

class Response<T>(var data: T?, var throwable: Throwable?) : Serializable {

    var core: Int = 0
    var msg: String = ""

    val isSuccessful: Boolean get() = throwable == null

}

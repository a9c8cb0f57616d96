/*
 * Reads the result of a payment screen started with REQUEST_PAY. Success needs RESULT_OK and a
 * true "paid" extra, and then the possibly null "order_no" extra is passed on. Any other answer
 * under that code, including cancel, counts as a failure. Other request codes are ignored.
 */
package util

import android.app.Activity
import android.content.Intent

/** Reads the answer of the payment page: paid with its order number, or not */
object ResultHelper {
    const val REQUEST_PAY = 3001

    interface ResultListener {
        fun onSuccess(orderNo: String?)
        fun onFailure()
    }

    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?, listener: ResultListener) {
        if (requestCode != REQUEST_PAY) return
        if (resultCode == Activity.RESULT_OK && data?.getBooleanExtra("paid", false) == true) {
            listener.onSuccess(data.getStringExtra("order_no"))
        } else {
            listener.onFailure()
        }
    }
}

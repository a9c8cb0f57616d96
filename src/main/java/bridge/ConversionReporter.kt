/*
 * Each method sends one OppoAdDispatchUtil report, chosen by type number; callers decide when each
 * event has happened.
 */
package bridge

import com.weldano.ziwei.util.OppoAdDispatchUtil

/** Ad-attribution reports (OPPO channel): activation 1, registration 2, next start 4, payment 7. */
object ConversionReporter {

    fun uploadActive() = OppoAdDispatchUtil.reportType1()

    fun uploadRegister() = OppoAdDispatchUtil.reportType2()

    fun uploadStartup() = OppoAdDispatchUtil.reportType4()

    fun uploadPaid() = OppoAdDispatchUtil.reportType7()
}

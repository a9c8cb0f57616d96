/*
 * Reports a balance check as enough, not enough or failed, and a top-up as recharged, cancelled or
 * failed.
 */
package paycallback

/** Hears whether the balance covers a spend, and how a top-up for it ended. */
interface PayCallback {
    fun onEnough(balance: Double)

    fun onNotEnough(balance: Double)

    fun onBalanceFailed()

    fun onRecharged(balance: Double)

    fun onCancel()

    fun onFailure()
}

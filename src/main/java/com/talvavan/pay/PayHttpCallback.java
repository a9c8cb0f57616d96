/*
 * Errors and successes both arrive through onSuccess, so implementations must check for null.
 */
package com.talvavan.pay;

/** The answer of a pay-server call; null when the call failed. */
public interface PayHttpCallback<T> {
    void onSuccess(T data);
}

/*
 * PayManager calls at most one of these per attempt; an app or browser hand-off that starts calls
 * none.
 */
package com.talvavan.pay;

/** What a pay SDK answered: paid (continue), cancelled, failed (retry), or a message. */
public interface PayActionListener {
    void onPayCancel();

    void onPayContinue();

    void onPayRetry();

    void onPayMessage(String message);
}

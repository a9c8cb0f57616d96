/*
 * Holder of the PayWay enum; the private constructor forbids instances.
 */
package com.talvavan.pay.singlepay;

/** The pay ways a page can ask for. */
public final class MMCV3Pay {

    public enum PayWay {ALIPAY, WEIXIN}

    private MMCV3Pay() {
    }
}

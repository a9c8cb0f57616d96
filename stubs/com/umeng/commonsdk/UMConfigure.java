/*
 * Stand-in for Umeng's common SDK (com.umeng.umsdk:common), not served here: the device's OAID
 * (advertising id) comes from the phone maker's service, which the JVM has not; it reads as "".
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {

    public interface OnGetOaidListener {
        void onGetOaid(String oaid);
    }

    private UMConfigure() {
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid("");
    }
}

/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): WeChat counts as installed only when
 * its package is; a pay request opens WeChat, which reports nothing back here (the app asks its
 * server when the user returns), so the order stays unpaid.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class IWXAPI {

    private final Context context;

    IWXAPI(Context context) {
        this.context = context;
    }

    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean sendReq(PayReq req) {
        return isWXAppInstalled() && req.prepayId != null;
    }
}

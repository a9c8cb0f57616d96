/* Stand-in for the WeChat open SDK (see IWXAPI.java). */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    /**
     * The appId is ignored here, while the SDK's api is bound to the appId it is made with.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI(context.getApplicationContext());
    }
}

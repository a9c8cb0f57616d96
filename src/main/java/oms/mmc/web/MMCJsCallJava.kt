package oms.mmc.web

import android.webkit.JavascriptInterface

/** The page's `lingjiWebApp` object: each call goes to the handler, answers by callback id. */
open class MMCJsCallJava(val handler: JsCallHandler) {

    @JavascriptInterface
    fun MMCGetCommonParams(callback: String): String = handler.MMCGetCommonParams(callback)

    @JavascriptInterface
    fun MMCGoto(json: String?, callback: String?) = handler.MMCGoto(json, callback)

    @JavascriptInterface
    fun MMCLogin(callback: String?) = handler.MMCLogin(callback)

    @JavascriptInterface
    fun MMCLogout() = handler.MMCLogout()

    @JavascriptInterface
    fun MMCOnlineGetUserInfo(json: String, callback: String): String = handler.MMCOnlineGetUserInfo(json, callback)

    @JavascriptInterface
    fun MMCShare(json: String?, callback: String?) = handler.MMCShare(json, callback)

    @JavascriptInterface
    fun MMCPay(json: String?, callback: String?) = handler.MMCPay(json, callback)

    @JavascriptInterface
    fun getAppInfo(callback: String): String = handler.getAppInfo(callback)

    @JavascriptInterface
    fun getDeviceInfo(callback: String): String = handler.getDeviceInfo(callback)

    @JavascriptInterface
    fun getLastUserInfoFromApp(callback: String): String = handler.getLastUserInfoFromApp(callback)

    @JavascriptInterface
    fun getUserInfo(callback: String): String = handler.getUserInfo(callback)
}

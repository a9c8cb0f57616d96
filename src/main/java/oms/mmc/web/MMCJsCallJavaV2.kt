package oms.mmc.web

import android.webkit.JavascriptInterface
import org.json.JSONObject

/**
 * The page's `MMCWKEventClient` object: one entry, `postMessage({methodName, callBackID, params})`,
 * for the same calls as [MMCJsCallJava].
 */
class MMCJsCallJavaV2(handler: JsCallHandler) : MMCJsCallJava(handler) {

    @JavascriptInterface
    fun postMessage(message: String) {
        val json = JSONObject(message)
        val id = json.optString("callBackID")
        val params = json.optString("params")
        when (json.optString("methodName")) {
            "MMCGetCommonParams" -> MMCGetCommonParams(id)
            "MMCGoto" -> MMCGoto(params, id)
            "MMCLogin" -> MMCLogin(id)
            "MMCLogout" -> MMCLogout()
            "MMCOnlineGetUserInfo" -> MMCOnlineGetUserInfo(params, id)
            "MMCShare" -> MMCShare(params, id)
            "MMCPay" -> MMCPay(params, id)
            "getAppInfo" -> getAppInfo(id)
            "getDeviceInfo" -> getDeviceInfo(id)
            "getLastUserInfoFromApp" -> getLastUserInfoFromApp(id)
            "getUserInfo" -> getUserInfo(id)
        }
    }
}

package oms.mmc.web

import android.os.Build
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import oms.mmc.util.DeviceUtils
import oms.mmc.util.Logger
import org.json.JSONObject
import y8.LoginHelper

/**
 * The pages' JS calls and the answers sent back to them: each answer is handed to the page's
 * `MMCWKEventWeb.callJsFunc(callbackId, json)`.
 */
open class SimJsCallJava {

    var webView: WebView? = null
    var activity: FragmentActivity? = null
    val jsResultCode = JsResultCode

    object JsResultCode {
        fun successCode() = "100"
    }

    fun callJs(webView: WebView?, callbackId: String?, status: Int, data: Any, code: String) {
        callJsSimple(webView, callbackId, JSONObject().put("status", status).put("data", data), code)
    }

    fun callJsSimple(webView: WebView?, callbackId: String?, json: JSONObject, code: String) {
        if (webView == null || callbackId.isNullOrEmpty()) return
        val script = "javascript:MMCWKEventWeb.callJsFunc(" + JSONObject.quote(callbackId) + "," +
                JSONObject.quote(json.put("code", code).toString()) + ")"
        webView.post { webView.loadUrl(script) }
    }

    open fun MMCGetCommonParams(jsCallback: String): String = commonParams().toString()

    open fun MMCGoto(json: String?, jsCallback: String?) {
        Logger.log("SimJsCallJava", "MMCGoto: $json")
    }

    open fun MMCLogin(jsCallback: String?) {
        Logger.log("SimJsCallJava", "MMCLogin")
    }

    open fun MMCLogout() {}

    open fun MMCOnlineGetUserInfo(json: String, jsCallback: String): String = onlineUserInfo(json).toString()

    open fun MMCShare(json: String?, jsCallback: String?) {}

    open fun getAppInfo(jsCallback: String): String = appInfo().toString()

    open fun getDeviceInfo(jsCallback: String): String = deviceInfo().toString()

    open fun getLastUserInfoFromApp(jsCallback: String): String = lastUserInfo().toString()

    open fun getUserInfo(jsCallback: String): String = userInfo().toString()

    fun commonParams(): JSONObject = JSONObject().put("app", appInfo()).put("device", deviceInfo()).put("user", userInfo())

    fun onlineUserInfo(json: String): JSONObject = userInfo()

    fun appInfo(): JSONObject {
        val context = activity ?: return JSONObject()
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return JSONObject().put("packageName", context.packageName).put("versionName", info.versionName)
            .put("versionCode", info.versionCode)
    }

    fun deviceInfo(): JSONObject {
        val context = activity ?: return JSONObject()
        return JSONObject().put("deviceId", DeviceUtils.getDeviceId(context)).put("brand", Build.BRAND)
            .put("model", Build.MODEL).put("system", "Android " + Build.VERSION.RELEASE)
    }

    fun lastUserInfo(): JSONObject = userInfo()

    fun userInfo(): JSONObject {
        val login = LoginHelper.getInstance()
        val user = login.userInfo ?: return JSONObject().put("isLogin", false)
        return JSONObject().put("isLogin", login.isLogin).put("userId", user.userCenterId).put("token", login.token)
            .put("nickName", user.nickName).put("avatar", user.avatar)
    }
}

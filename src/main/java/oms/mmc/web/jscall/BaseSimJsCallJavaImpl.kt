/*
 * Bridges calls from a web page's JavaScript to native code and answers through callJs using the
 * callback name the page passed. Each info request builds a JSONObject, sends it to the callback
 * with status 1 and also returns it as a string. Share, login and controller navigation end in
 * open hooks that do nothing until a subclass overrides them. Pay results go through PayManager
 * into a JSON holding payStatus and, when known, orderId. The inner handler classes are function
 * objects that hold a callback name, so results that arrive later reach the right page callback.
 * Sensor readings are forwarded only while sensorStatus is 1, which a SensorStatusHandler sets
 * when it is created and resetSensorStatus clears.
 */
package oms.mmc.web.jscall

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.talvavan.pay.PayManager
import com.talvavan.pay.PayResultListener
import com.talvavan.pay.model.PayOrderModel
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.singlepay.MMCV3Pay
import oms.mmc.web.SimJsCallJava
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable
import imageloader.ImageLoadListener
import imageloader.ImageLoader

open class BaseSimJsCallJavaImpl : SimJsCallJava() {

    /**
     * Starts at 0; it is 1 from the moment a SensorStatusHandler is created until
     * resetSensorStatus runs.
     */
    private var sensorStatus: Int = 0
    /**
     * Set by MMCShare 4000 ms after a share request that carries a callback name; stays empty
     * until then.
     */
    var shareCallbackId: String = ""
    /**
     * When this is non-empty, checkLoginStatus asks the page through it instead of answering false
     * at once.
     */
    private var callbackId: String? = null
    /**
     * Holds the callback passed to checkLoginStatus while the page is being asked.
     */
    private var pendingCallback: ((Boolean) -> Unit)? = null

    /**
     * The default callback name handleUserLoginStatus is what LoginStatusHandler uses; MMCLogin
     * passes the page's own callback name instead, which may be null.
     */
    open fun callbackLoginStatus(status: Int, callback: String? = "handleUserLoginStatus") {
        callJs(webView, callback, 1, status, "100")
    }

    fun resetSensorStatus() {
        sensorStatus = 0
    }

    /**
     * A reading is dropped unless sensorStatus is 1 and a callback name is given; otherwise the
     * page receives {degree, slant, rotation}.
     */
    open fun sendSensorData(degree: Float, slant: Float, rotation: Float, callback: String?) {
        if (sensorStatus == 1 && callback != null) {
            val data = JSONObject().apply {
                put("degree", degree)
                put("slant", slant)
                put("rotation", rotation)
            }
            callJs(webView, callback, 1, data, "100")
        }
    }

    /**
     * An empty string counts the same as null here.
     */
    open fun hasCallbackId() = callbackId.isNullOrEmpty().not()

    /**
     * With no callbackId the answer is false straight away; otherwise the callback is stored in
     * pendingCallback and the page receives an empty JSON through callJsSimple.
     */
    open fun checkLoginStatus(callback: (Boolean) -> Unit) {
        if (hasCallbackId()) {
            pendingCallback = callback
            callJsSimple(webView, callbackId, JSONObject(), "100")
        } else {
            callback(false)
        }
    }

    /**
     * Subclass hook; MMCGoto passes the controller name and the data string taken from gotoParams.
     * The default does nothing.
     */
    open fun gotoController(context: Context?, moduleName: String, data: String) {

    }

    open fun shareWithParams(params: String?) {
        if (params == null) return
        try {
            val jsonObject = JSONObject(params)
            val thumb = jsonObject.optString("thumb")
            val imgUrl = jsonObject.optString("imgUrl")
            val title = jsonObject.optString("title")
            val description = jsonObject.optString("description")
            // imgUrl takes priority over thumb, so when both are set only the imgUrl image is
            // loaded. When neither is set, the share goes ahead at once with no bitmap.
            if (!imgUrl.isNullOrEmpty()) {
                loadThumbAndShare(imgUrl, title, description)
            } else if (!thumb.isNullOrEmpty()) {
                loadThumbAndShare(thumb, title, description)
            } else {
                doShare(activity, "", title, description, null)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * The share happens only after the image loads; if loading fails, nothing is shared.
     */
    open fun loadThumbAndShare(http: String?, title: String?, description: String?) {
        ImageLoader.getInstance().load(activity, http, object : ImageLoadListener() {
            override fun onLoaded(bitmap: Bitmap) {
                doShare(activity, "", title, description, bitmap)
            }

            override fun onLoadFailed() {}
        })
    }

    /**
     * Subclass hook; the default does nothing. Callers in this class always pass an empty
     * sharePlatform.
     */
    open fun doShare(context: Context?, sharePlatform: String?, title: String?, description: String?, thumb: Bitmap?) {}

    /**
     * All the info getters follow this pattern: the result reaches the JS callback and is also
     * returned, so the page can use either one.
     */
    override fun MMCGetCommonParams(jsCallback: String): String {
        val resultObject = commonParams()
        callJs(webView, jsCallback, 1, resultObject, jsResultCode.successCode())
        return resultObject.toString()
    }

    override fun MMCGoto(json: String?, jsCallback: String?) {
        super.MMCGoto(json, jsCallback)
        if (json == null) return
        try {
            val jsonObject = JSONObject(json)
            val controllerName = jsonObject.optString("controller", "") ?: ""
            val gotoParamStr = jsonObject.optString("gotoParams", "")
            // A missing "gotoParams" gives no data, and the callback is still sent.
            val params = if (gotoParamStr.isEmpty()) "" else JSONObject(gotoParamStr).optString("data", "")
            gotoController(activity, controllerName, params)
            // Success is reported as soon as gotoController returns, whatever that hook did.
            if (jsCallback != null) {
                callJs(webView, jsCallback, 1, JSONObject(), jsResultCode.successCode())
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    override fun MMCLogin(jsCallback: String?) {
        super.MMCLogin(jsCallback)
        // The status that startLogin reports goes to the callback of the page that asked.
        startLogin(activity) { status -> callbackLoginStatus(status, jsCallback) }
    }

    /**
     * The default body is empty, so the callback is not called and the page gets no login answer.
     */
    open fun startLogin(activity: FragmentActivity?, callback: (Int) -> Unit) {

    }

    /**
     * With no activity, nothing happens. Otherwise it broadcasts login type 2 with this app's
     * package name and then finishes the activity.
     */
    override fun MMCLogout() {
        val context = activity ?: return
        val intent = Intent()
        intent.setAction("mmc.talvavan.login.action")
        if (context.packageName != null) {
            intent.putExtra("talvavan_login_pkg", context.packageName)
        }
        intent.putExtra("talvavan_login_type", 2)
        context.sendBroadcast(intent)
        context.finish()
    }

    override fun MMCOnlineGetUserInfo(json: String, jsCallback: String): String {
        val resultObject = onlineUserInfo(json)
        callJs(webView, jsCallback, 1, resultObject, jsResultCode.successCode())
        return resultObject.toString()
    }

    override fun MMCShare(json: String?, jsCallback: String?) {
        if (!TextUtils.isEmpty(jsCallback)) {
            // Remember the share callback only after a delay
            Handler(Looper.getMainLooper()).postDelayed({
                shareCallbackId = jsCallback ?: ""
            }, 4000L)
        }
        // Sharing starts at once, so any code that reads shareCallbackId in the first 4000 ms
        // still sees the earlier value.
        shareWithParams(json)
    }

    override fun getAppInfo(jsCallback: String): String {
        val resultObject = appInfo()
        callJs(webView, jsCallback, 1, resultObject, jsResultCode.successCode())
        return resultObject.toString()
    }

    override fun getDeviceInfo(jsCallback: String): String {
        val resultObject = deviceInfo()
        callJs(webView, jsCallback, 1, resultObject, jsResultCode.successCode())
        return resultObject.toString()
    }

    override fun getLastUserInfoFromApp(jsCallback: String): String {
        val resultObject = lastUserInfo()
        callJs(webView, jsCallback, 1, resultObject, jsResultCode.successCode())
        return resultObject.toString()
    }

    override fun getUserInfo(jsCallback: String): String {
        val resultObject = this.userInfo()
        callJs(webView, jsCallback, 1, resultObject, jsResultCode.successCode())
        return resultObject.toString()
    }

    //  ---------------------------- 支付 ---------------------------------------

    open class H5PayParams : Serializable {
        var payParams: PayParams? = null
        var payWay: String? = null
        var couponId: String? = null

        /**
         * Only the exact string "aliPay" selects ALIPAY; null or any other value falls back to
         * WEIXIN.
         */
        val payWayEnum: MMCV3Pay.PayWay
            get() = if (payWay == "aliPay") MMCV3Pay.PayWay.ALIPAY else MMCV3Pay.PayWay.WEIXIN
    }

    /**
     * Holds a callback name so that a later (resultCode, Intent) pair reaches handlePayResult for
     * that callback.
     */
    private inner class OnlinePayResultHandler(private val callBackId: String?) : (Int, Intent) -> Unit {

        override fun invoke(resultCode: Int, data: Intent) {
            handlePayResult(resultCode, data, callBackId)
        }
    }

    /**
     * Sends a result code and order id straight to sendPayResultWithOrderId, without PayManager
     * parsing them.
     */
    private inner class OnlinePayStatusHandler(private val callBackId: String?) :
        (Int, String?) -> Unit {
        override fun invoke(resultCode: Int, orderId: String?) {
            sendPayResultWithOrderId(resultCode, orderId, callBackId)
        }
    }

    /**
     * It holds no callback name, so it always answers on the default handleUserLoginStatus
     * callback.
     */
    private inner class LoginStatusHandler : (Int) -> Unit {

        override fun invoke(status: Int) {
            callbackLoginStatus(status)
        }
    }

    private inner class SavePictureResultHandler(private val callBackId: String?) :
        (Boolean) -> Unit {
        /**
         * The outer status is 1 on success and 0 on failure, with an empty JSON body; with no
         * callback name nothing is sent.
         */
        override fun invoke(success: Boolean) {
            if (callBackId != null) {
                callJs(webView, callBackId, if (success) 1 else 0, JSONObject(), "100")
            }
        }
    }

    private inner class SensorStatusHandler(private val callBackId: String?) : (Float, Float, Float) -> Unit {

        // A handler is made when a page asks for readings; they go to it until resetSensorStatus.
        init {
            // The flag is shared, so creating any handler turns on forwarding for every callback,
            // not only this one.
            sensorStatus = 1
        }

        override fun invoke(degree: Float, slant: Float, rotation: Float) {
            sendSensorData(degree, slant, rotation, callBackId)
        }
    }

    open fun handlePayResult(resultCode: Int, data: Intent?, callBackId: String?) {
        // PayManager reads the result and calls onSuccess or onFailure, which become payStatus 1
        // or 0.
        PayManager.handleResult(resultCode, data, object : PayResultListener() {

            public override fun onSuccess(payOrder: PayOrderModel) {
                sendPayResult(1, payOrder, callBackId)
            }

            public override fun onFailure(payOrder: PayOrderModel) {
                sendPayResult(0, payOrder, callBackId)
            }
        })
    }

    /**
     * The outer status is 1 even when payment fails, so the page must read payStatus. For example,
     * a failure on order A1 sends {payStatus:0, orderId:A1}, and orderId is left out when it is
     * unknown.
     */
    open fun sendPayResult(status: Int, payOrder: PayOrderModel?, callBackId: String?) {
        if (callBackId != null) {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("payStatus", status)
                if (payOrder != null && payOrder.orderId != null) {
                    jsonObject.put("orderId", payOrder.orderId)
                }
                callJs(webView, callBackId, 1, jsonObject, "100")
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Builds the same JSON as sendPayResult, but takes the order id directly instead of from a
     * PayOrderModel.
     */
    open fun sendPayResultWithOrderId(status: Int, orderId: String?, callBackId: String?) {
        if (callBackId != null) {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("payStatus", status)
                if (orderId != null) {
                    jsonObject.put("orderId", orderId)
                }
                callJs(webView, callBackId, 1, jsonObject, "100")
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }
    }
}

package oms.mmc.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import oms.mmc.pay.MMCPayActivity
import oms.mmc.pay.PayIntentParams
import oms.mmc.util.FallbackLauncher
import oms.mmc.web.jscall.BaseSimJsCallJavaImpl
import y8.LoginHelper

/** The app's answers to a page's JS calls: login, goto, share and pay through the app's screens. */
open class JsCallHandler(activity: Activity, payActivity: Class<*>, webView: WebView, params: WebIntentParams) :
    BaseSimJsCallJavaImpl() {

    companion object {
        const val PAY_REQUEST = 10300
        const val LOGIN_REQUEST = 10301
        private const val PAY_PARAMS = "com_velviria_pay_intent_params"
    }

    lateinit var payActivity: Class<*>
    var params: WebIntentParams? = null
    private var payCallbackId: String? = null
    private var loginCallback: ((Int) -> Unit)? = null

    init {
        attach(activity, payActivity, webView, params)
    }

    fun attach(activity: Activity, payActivity: Class<*>, webView: WebView, params: WebIntentParams) {
        this.activity = activity as? FragmentActivity
        this.payActivity = payActivity
        this.webView = webView
        this.params = params
    }

    override fun startLogin(activity: FragmentActivity?, callback: (Int) -> Unit) {
        if (LoginHelper.getInstance().isLogin || activity == null) {
            callback(if (LoginHelper.getInstance().isLogin) 1 else 0)
            return
        }
        loginCallback = callback
        LoginHelper.getInstance().goLogin(activity, LOGIN_REQUEST)
    }

    override fun gotoController(context: Context?, moduleName: String, data: String) {
        if (context != null && data.isNotEmpty()) FallbackLauncher.launch(context, data)
    }

    override fun doShare(context: Context?, sharePlatform: String?, title: String?, description: String?, thumb: Bitmap?) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, description)
        context?.startActivity(Intent.createChooser(send, title))
    }

    /**
     * Opens the pay screen with the page's order: for the MMC pay screen a [PayIntentParams], else an
     * [H5PayParams] (the pay page's params, coupon), both as JSON.
     */
    open fun MMCPay(json: String?, jsCallback: String?) {
        val context = activity ?: return
        payCallbackId = jsCallback
        val intent = Intent(context, payActivity)
        if (payActivity == MMCPayActivity::class.java) {
            intent.putExtra(PAY_PARAMS, Gson().fromJson(json, PayIntentParams::class.java))
        } else {
            val h5 = Gson().fromJson(json, H5PayParams::class.java)
            h5.payParams?.couponId = h5.couponId
            intent.putExtra(PAY_PARAMS, h5.payParams).putExtra("com_velviria_pay_is_google_pay", false)
        }
        context.startActivityForResult(intent, PAY_REQUEST)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == LOGIN_REQUEST) {
            loginCallback?.invoke(if (LoginHelper.getInstance().isLogin) 1 else 0)
            loginCallback = null
        } else if (requestCode == PAY_REQUEST && payActivity == MMCPayActivity::class.java) {
            val order = data?.getParcelableExtra<PayIntentParams>(PAY_PARAMS)
            sendPayResultWithOrderId(if (resultCode == 1001) 1 else 0, order?.orderSn, payCallbackId)
        } else if (requestCode == PAY_REQUEST) {
            handlePayResult(resultCode, data, payCallbackId)
        }
    }
}

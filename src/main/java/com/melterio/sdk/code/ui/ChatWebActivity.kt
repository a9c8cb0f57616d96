/*
 * Hosts a web page in a WebView and gives that page a JavaScript bridge named MMCWKEventClient.
 * The origin of the launch URL is stored once. Each page start records the current URL, and the
 * bridge answers only while that URL has the same origin. A page sends a JSON request to
 * postMessage, and the bridge either returns user info or opens an app route. It sends the reply
 * by calling MMCWKEventWeb.callJsFunc with the page's callback id. The back key steps back through
 * the WebView history before it closes the activity.
 */
package com.melterio.sdk.code.ui

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melterio.sdk.AppConfig
import com.melterio.sdk.R
import helper.RouteHelper
import common.UserSession
import org.json.JSONObject
import statusbar.StatusBarHelper
import util.ViewUtils

class ChatWebActivity : AppCompatActivity() {
    lateinit var webView: WebView
    lateinit var titleTv: TextView
    private var trustedOrigin: String? = null
    /**
     * Written on the UI thread by onPageStarted and read on the JavaScript bridge thread in
     * postMessage, so it is volatile and each thread sees the latest value.
     */
    @Volatile private var pageUrl: String? = null

    private fun originOf(pageUrl: String?): String? {
        val uri = pageUrl?.let { Uri.parse(it) } ?: return null
        return uri.host?.let { "${uri.scheme}://$it:${uri.port}" }
    }

    /**
     * False when pageUrl has no origin, and also when trustedOrigin is null because no url extra
     * was given.
     */
    private fun isTrustedPage(pageUrl: String?): Boolean {
        val origin = originOf(pageUrl) ?: return false
        return origin == trustedOrigin
    }

    inner class PageClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            pageUrl = url
        }

        /**
         * Cancels the default handling and loads every navigation inside this same WebView.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            view?.loadUrl("${request?.url}")
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Calls the page's MMCReady function after every finished load, including later
            // navigations.
            view?.loadUrl("javascript:MMCReady()")
        }
    }

    class TitleChromeClient(private val textView: TextView) : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            textView.text = title
        }
    }

    private fun initView() {
        val leftV = findViewById<View>(R.id.left)
        ViewUtils.setOnClick(leftV) { onBackPressed() }

        val textClose = findViewById<View>(R.id.closeTv)
        ViewUtils.setOnClick(textClose) { finish() }
        findViewById<TextView>(R.id.closeTv).visibility = View.VISIBLE

        titleTv = findViewById(R.id.title)
        titleTv.text = getString(R.string.appName)
        webView = findViewById(R.id.webView)
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true

        // Registered before the first load so the page can reach the bridge from its first script.
        webView.addJavascriptInterface(JsBridge(this, webView), "MMCWKEventClient")
        val url = intent.getStringExtra("url")
        if (url != null) {
            // The trusted origin comes only from the launch URL. Pages on any other origin reached
            // later get no bridge replies.
            trustedOrigin = originOf(url)
            // Set here so that bridge calls arriving before the first onPageStarted are still
            // checked against the launch URL.
            pageUrl = url
            webView.loadUrl(url)
        }

        webView.webViewClient = PageClient()
        webView.webChromeClient = TitleChromeClient(titleTv)

        val agent = settings.userAgentString
        // Appends app-specific tokens to the WebView's default user agent.
        settings.userAgentString = "$agent exampleco ljds cn/2.7.2 {p/200}{lang/0}{nw/100}{zxcs_method/100}"
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_web_activity)
        StatusBarHelper.setTransparent(this)
        StatusBarHelper.setDarkText(this)
        StatusBarHelper.setTopPadding(this, findViewById(R.id.rl_top))
        initView()
    }

    /**
     * Collects the session token and user id, plus platform, channel and device id from AppConfig,
     * to answer getUserInfo.
     */
    fun buildUserInfo(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("token", UserSession.token())
        jsonObject.put("userid", UserSession.userId())
        jsonObject.put("platform", AppConfig.instance.platform())
        jsonObject.put("channel", AppConfig.instance.channel())
        jsonObject.put("deviceid", AppConfig.instance.deviceId())
        return jsonObject
    }

    class JsBridge(private val activity: ChatWebActivity, val webView: WebView) {
        @JavascriptInterface
        fun postMessage(data: String) {
            // Runs on the bridge thread. A request from a page whose current URL has a different
            // origin is dropped without a reply.
            if (!activity.isTrustedPage(activity.pageUrl)) return
            try {
                val json = JSONObject(data)
                // getString throws if any of methodName, callBackID or params is missing. The
                // catch below then swallows it, so the page gets no callback.
                val methodName = json.getString("methodName")
                val jsBackID = json.getString("callBackID")
                val params = json.getString("params")
                var callBackJson: JSONObject? = null

                // getUserInfo replies with status 1 and the user info object under "data".
                if ("getUserInfo" == methodName) {
                    callBackJson = JSONObject()
                    callBackJson.put("status", 1)
                    callBackJson.put("data", activity.buildUserInfo())
                } else if ("MMCGoto" == methodName) {
                    callBackJson = JSONObject()
                    val gotoData = JSONObject(params).getJSONObject("gotoParams")
                    val action = gotoData.getString("action")
                    val closeWindow = gotoData.getBoolean("closeWindow")
                    val actioncontent = gotoData.getString("actioncontent")
                    RouteHelper.openAction(activity, action, actioncontent)
                    if (closeWindow) {
                        // The finish is posted to the main looper after 1000 ms, so the route
                        // opened above starts before this screen closes.
                        Handler(Looper.getMainLooper()).postDelayed({
                            activity.finish()
                        }, 1000)
                    }
                }
                // For an unknown methodName callBackJson stays null, and no reply is sent.
                callBackJson?.let { c ->
                    webView.post {
                        // WebView calls must run on its UI thread, so the reply is posted. The
                        // JSON text of c is placed inside single quotes as the second argument.
                        val script = "javascript:MMCWKEventWeb.callJsFunc('$jsBackID', '$c')"
                        webView.loadUrl(script)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    companion object
}

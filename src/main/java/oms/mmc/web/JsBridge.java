package oms.mmc.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Sets a web view up for the pages' JS bridge and hands activity results to its parts. */
public class JsBridge {

    private final WebView webView;
    private BaseChromeClient chromeClient;
    private JsCallHandler callHandler;

    public JsBridge(WebView webView) {
        this.webView = webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    @SuppressLint("JavascriptInterface")
    public void addJsInterface(Object jsInterface, String name) {
        if (jsInterface instanceof MMCJsCallJava) {
            callHandler = ((MMCJsCallJava) jsInterface).getHandler();
        }
        webView.addJavascriptInterface(jsInterface, name);
    }

    public void setWebClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void setChromeClient(WebChromeClient client) {
        chromeClient = client instanceof BaseChromeClient ? (BaseChromeClient) client : null;
        webView.setWebChromeClient(client);
    }

    /** The app's parameters (app, user, device, version), told to pages in the user agent. */
    public void setBaseUrl(String baseUrl) {
        WebSettings settings = webView.getSettings();
        settings.setUserAgentString(settings.getUserAgentString() + " " + baseUrl);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
        if (callHandler != null) {
            callHandler.onActivityResult(requestCode, resultCode, data);
        }
    }
}

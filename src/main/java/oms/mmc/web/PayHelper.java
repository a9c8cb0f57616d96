package oms.mmc.web;

import android.content.Intent;
import android.os.Bundle;

import webview.WebViewCallback;

/** Tells a web page's host when the pay screen the page opened has returned. */
public class PayHelper {

    private WebViewCallback callback;

    /** Nothing is kept across re-creation: the pay screen's result is matched by its request code. */
    public void init(Bundle savedInstanceState) {
    }

    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == JsCallHandler.PAY_REQUEST && callback != null) {
            callback.onPayFinished();
        }
    }
}

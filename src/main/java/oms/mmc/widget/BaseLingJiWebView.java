package oms.mmc.widget;

import android.content.Context;
import android.webkit.WebView;

/** The web view of the app's pages: pages scroll inside it, with no over-scroll glow. */
public class BaseLingJiWebView extends WebView {

    public BaseLingJiWebView(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}

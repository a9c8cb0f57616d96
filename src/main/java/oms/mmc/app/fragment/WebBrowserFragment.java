/*
 * Shows a web page in a WebView created at runtime, with a JavaScript bridge, payment handling and
 * runtime permission requests. Launch parameters arrive as a parcelable in the arguments; onCreate
 * finishes the host activity if they or their URL are missing, and sets up payment only when a
 * token is present. onViewCreated then builds the WebView, sets up the bridge with its base URL,
 * the page client, the chrome client and the JS interfaces, loads the URL and starts the
 * permission helper, in that order. Activity and permission results are passed on to the helpers,
 * and onDestroy tears the WebView down.
 */
package oms.mmc.app.fragment;

import basehelper.PayCapable;

import webview.WebViewCallback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import jsbridge.JsBridgeProvider;

import oms.mmc.R;
import oms.mmc.util.DeviceUtils;
import oms.mmc.util.FallbackLauncher;
import oms.mmc.util.Logger;
import oms.mmc.web.BaseChromeClient;
import oms.mmc.web.BaseWebViewClient;
import oms.mmc.web.JsBridge;
import oms.mmc.web.JsCallHandler;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.MMCJsCallJavaV2;
import oms.mmc.web.PayHelper;
import oms.mmc.web.PermissionHelper;
import oms.mmc.web.WebActionListener;
import oms.mmc.web.WebIntentParams;
import oms.mmc.widget.BaseLingJiWebView;

public class WebBrowserFragment extends BaseFragment implements WebViewCallback, PayCapable {
    public static final String TAG = "WebBrowserFragment";

    public ProgressBar progressBar;

    public View reloadLayout;

    /**
     * Created in initWebView and cleared in onDestroy; null before the view is built or when the
     * launch parameters were invalid.
     */
    public WebView webView;

    /**
     * Read from the arguments in onCreate; when it is null or has an empty URL, onViewCreated
     * skips building the WebView.
     */
    public WebIntentParams intentParams;

    public PermissionHelper permissionHelper;

    public JsBridge jsBridge;

    /**
     * Only created when the launch parameters carry a token, so it may be null.
     */
    public PayHelper payHelper;

    /**
     * Kept so that a new certificate warning can replace one already on screen.
     */
    public AlertDialog sslDialog;

    public WebBrowserFragment() {
    }

    /**
     * Parameters are stored under the fixed key that onCreate reads back; with null params no
     * arguments are set, so onCreate finishes the activity.
     */
    public static WebBrowserFragment newInstance(WebIntentParams params) {
        WebBrowserFragment fragment = new WebBrowserFragment();
        Bundle args = new Bundle();
        if (params != null) {
            args.putParcelable("com_velviria_web_intent_params", params);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Static entry point the chrome client uses to show a one-button dialog on the fragment's
     * activity.
     */
    public static void showAlert(WebBrowserFragment fragment, String title, String msg) {
        fragment.showDialog(title, msg);
    }

    private void showDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.com_velviria_pay_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each failed check logs, finishes the host activity and returns, leaving intentParams
        // null or unusable, so the later steps must not assume valid parameters.
        Bundle args = getArguments();
        if (args == null) {
            Logger.print(TAG, "getArguments 参数不能为空");
            getActivity().finish();
            return;
        }

        intentParams = args.getParcelable("com_velviria_web_intent_params");
        if (intentParams == null) {
            Logger.print(TAG, "WebIntentParams 必须不能为空");
            getActivity().finish();
            return;
        }

        if (TextUtils.isEmpty(intentParams.getUrl())) {
            Logger.print(TAG, "Url不能为空");
            getActivity().finish();
            return;
        }

        initPayHelper(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must hold the progress bar, reload view and container that
        // initWebView looks up; the WebView itself is not part of it.
        return inflater.inflate(R.layout.oms_mmc_webbrowser_no_webview, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skips all web setup when onCreate found the parameters invalid.
        if (intentParams == null || TextUtils.isEmpty(intentParams.getUrl())) {
            return;
        }
        initWebView();
    }

    public void initWebView() {
        progressBar = findView(R.id.web_progressbar);
        reloadLayout = findView(R.id.web_reload_layout);
        FrameLayout webContainer = findView(R.id.web_container);
        webView = new BaseLingJiWebView(getActivity());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 puts the WebView below any children the container already has.
        webContainer.addView(webView, 0, lp);
        reloadLayout.setVisibility(View.GONE);
        // Tapping the reload view reloads the current page; onPageStarted then hides the reload
        // view again.
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        // setupJsBridge must run first because the client setters and registerJsInterfaces all use
        // jsBridge, and the URL is loaded only after the clients and interfaces are in place so
        // the first page already sees them.
        setupJsBridge();

        setWebClient();
        initChromeClient();
        registerJsInterfaces();
        loadUrl();

        // An existing helper is reused rather than replaced.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(getActivity(), webView);
        }

        permissionHelper.start();
    }

    public void registerJsInterfaces() {
        // The host activity must implement WebActionListener, which supplies the activity class
        // passed to the call handler; otherwise this throws.
        if (!(getActivity() instanceof WebActionListener)) {
            throw new IllegalArgumentException("当前Fragment对应的Activity必须实现IGetPayActivity接口");
        }
        Class payActivityClass = ((WebActionListener) getActivity()).getActivityClass();
        JsCallHandler callHandler;
        // A shared handler from JsBridgeProvider is reattached to this activity, WebView and
        // parameters; a new one is built only when none is registered.
        if (JsBridgeProvider.getInstance().getJsCallHandler() == null) {
            callHandler = new JsCallHandler(getActivity(), payActivityClass, webView, intentParams);
        } else {
            callHandler = JsBridgeProvider.getInstance().getJsCallHandler();
            callHandler.attach(getActivity(), payActivityClass, webView, intentParams);
        }
        // Both interfaces wrap the same handler and are exposed to page scripts under the two
        // names given here.
        jsBridge.addJsInterface(new MMCJsCallJava(callHandler), "lingjiWebApp");
        jsBridge.addJsInterface(new MMCJsCallJavaV2(callHandler), "MMCWKEventClient");
    }

    public void loadUrl() {
        String url = intentParams.getUrl();
        String channel = intentParams.getChannel();
        // Appends the channel unless the URL already contains the text channel anywhere; for
        // example /p?x=1 with channel c becomes /p?x=1&channel=c, and /p becomes /p?channel=c.
        if (!TextUtils.isEmpty(channel) && !url.contains("channel")) {
            if (url.contains("?")) {
                url += "&";
            } else {
                url += "?";
            }
            url += "channel=" + channel;
        }
        if (Logger.debug) {
            Logger.print(TAG, "WebView 加载的链接：" + url);
        }
        webView.loadUrl(url);
    }

    public void initPayHelper(Bundle savedInstanceState) {
        // Payment needs a token; the helper restores its state from savedInstanceState and reports
        // back to this fragment.
        if (intentParams != null && !TextUtils.isEmpty(intentParams.getToken())) {
            payHelper = new PayHelper();
            payHelper.init(savedInstanceState);
            payHelper.setCallback(this);
        }
    }

    public void setWebClient() {
        WebClient webClient = new WebClient(getActivity());
        jsBridge.setWebClient(webClient);
    }

    public class WebClient extends BaseWebViewClient {

        /**
         * Set by onReceivedError and reset when a new page starts; onPageFinished uses it to
         * choose between showing the page and the reload view.
         */
        public boolean hasError = false;

        public WebClient(Context context) {
            super(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            hasError = false;
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            reloadLayout.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            if (hasError) {
                webView.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.VISIBLE);
            } else {
                webView.setVisibility(View.VISIBLE);
                reloadLayout.setVisibility(View.GONE);
                // Only after a load without errors is the page's MMCReady function called.
                webView.loadUrl("javascript:MMCReady()");
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Marks the load as failed so that onPageFinished keeps the reload view showing
            // instead of the page.
            hasError = true;
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            reloadLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Let the user decide instead of trusting an invalid certificate silently
            showSslWarning(handler);
        }
    }

    public void setupJsBridge() {
        // The bridge is created here, so this must run before any client or interface is set on
        // it.
        jsBridge = new JsBridge(webView);
        jsBridge.init();
        String userId = intentParams.getUserId();
        // The user id is only passed on when a token is present
        if (TextUtils.isEmpty(intentParams.getToken())) {
            userId = null;
        }
        String deviceInfo = DeviceUtils.getDeviceInfo(getActivity());
        String baseUrl = FallbackLauncher.buildUrl(getActivity(), intentParams.getAppId(),
                intentParams.isSslWarningEnabled(), userId, deviceInfo, intentParams.getVersion());
        jsBridge.setBaseUrl(baseUrl);
    }

    public void initChromeClient() {
        // Activities launched through this starter return their results to the host activity's
        // onActivityResult, not directly to this fragment.
        ActivityStarter starter = new ActivityStarter();
        ChromeClient chromeClient = new ChromeClient(getActivity(), starter);
        jsBridge.setChromeClient(chromeClient);
    }

    public class ChromeClient extends BaseChromeClient {

        public ChromeClient(Activity activity, ActivityLauncher starter) {
            super(activity, starter);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // In debug builds each page alert is also shown in a native dialog with its URL and
            // message; the default alert handling still runs afterwards.
            if (Logger.debug) {
                WebBrowserFragment.showAlert(WebBrowserFragment.this, "WebView Alert消息",
                        "地址 : " + url + "\n消息 : " + message);
            }
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any other value shows it with that progress, so 40 shows
            // the bar at 40.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    }

    public class ActivityStarter implements BaseChromeClient.ActivityLauncher {
        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            getActivity().startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Returns true only when it stepped back in the WebView history, so a caller can leave the
     * screen when it gets false.
     */
    public boolean goBackIfPossible() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the payment helper and the bridge see every result; each is skipped when it was
        // never created.
        if (payHelper != null) {
            payHelper.handleActivityResult(requestCode, resultCode, data);
        }
        if (jsBridge != null) {
            jsBridge.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissionHelper != null) {
            permissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        // The view is hidden and emptied before the base class runs its destroy, then destroyed
        // afterwards; errors from destroy are swallowed and the field is cleared so reloadPage and
        // goBackIfPossible later do nothing.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
        }
        super.onDestroy();
        if (webView != null) {
            try {
                webView.destroy();
            } catch (Throwable ignore) {
            }
            if (webView != null) {
                webView = null;
            }
        }
    }

    @Override
    public void onWebViewClosed() {

    }

    @Override
    public void onPayFinished() {

    }

    @Override
    public void onTitleChanged(String title) {

    }

    public void showSslWarning(final SslErrorHandler handler) {
        // A warning already on screen is dismissed and a fresh dialog bound to the new handler is
        // built in its place.
        if (sslDialog != null && sslDialog.isShowing()) {
            sslDialog.dismiss();
        }
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.oms_mmc_webView_ssl_warming_title));
            builder.setMessage(getString(R.string.oms_mmc_webView_ssl_warming));
            builder.setPositiveButton(getString(R.string.oms_mmc_webView_ssl_continue), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton(getString(R.string.oms_mmc_webView_ssl_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            // Back and outside taps cannot close the dialog, so it ends only through one of the
            // two buttons that answer the handler.
            builder.setCancelable(false);
            sslDialog = builder.create();
        }
        if (sslDialog != null && !sslDialog.isShowing()) {
            sslDialog.show();
        }
    }
}

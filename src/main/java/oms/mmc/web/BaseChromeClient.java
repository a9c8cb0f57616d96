package oms.mmc.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Chrome client of the web pages: a page's file input picks files through the host. */
public class BaseChromeClient extends WebChromeClient {

    public static final int FILE_CHOOSER_REQUEST = 10100;

    public interface ActivityLauncher {
        void startActivityForResult(Intent intent, int requestCode);
    }

    protected final Activity activity;
    private final ActivityLauncher launcher;
    private ValueCallback<Uri[]> filePathCallback;

    public BaseChromeClient(Activity activity, ActivityLauncher launcher) {
        this.activity = activity;
        this.launcher = launcher;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (activity != null && title != null) {
            activity.setTitle(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        launcher.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST && filePathCallback != null) {
            filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }
}

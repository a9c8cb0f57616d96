package oms.mmc.web;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Pages may ask for the location: the web view gets it once the user allows it. */
public class PermissionHelper {

    public static final int REQUEST_LOCATION = 10200;

    private final Activity activity;
    private final WebView webView;

    public PermissionHelper(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void start() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            webView.getSettings().setGeolocationEnabled(true);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }

    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION && webView != null) {
            webView.getSettings().setGeolocationEnabled(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}

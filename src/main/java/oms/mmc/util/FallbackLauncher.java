/*
 * Stateless static helpers for screens: px conversion, opening the store or a URL, checking
 * whether an activity is gone, building a query string and appending styled text. Launch failures
 * are logged, not thrown.
 */
package oms.mmc.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/** Small screen helpers. */
public final class FallbackLauncher {

    private FallbackLauncher() {
    }

    public static int toPx(Context context, float dp) {
        // Rounds like DensityUtil.dpToPx: 10 dp at density 2.75 gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Opens the app's page in the store, when a store is installed. */
    public static void goMarket(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            Logger.log("FallbackLauncher", "no store installed");
        }
    }

    public static boolean isFinishing(Activity activity) {
        // A null activity counts as finishing, so callers need no separate null check.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** Opens the URL in the app that views it (the system browser for web pages). */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Unlike goMarket, this catches every exception, including one from a malformed URL.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logException("无法打开链接：" + url, e);
        }
    }

    /** The app's parameters as a query string: app id, SSL warning, user (when signed in), device, version. */
    public static String buildUrl(Context context, String appId, boolean sslWarningEnabled, String userId, String deviceInfo, String version) {
        Uri.Builder b = new Uri.Builder().appendQueryParameter("appid", appId == null ? context.getPackageName() : appId)
                .appendQueryParameter("sslwarning", String.valueOf(sslWarningEnabled));
        if (userId != null) b.appendQueryParameter("userid", userId);
        // Returns the query without a leading '?'. For example, appId null, sslWarning false, no
        // user, device d and version 1 give appid=<package>&sslwarning=false&device=d&version=1.
        return b.appendQueryParameter("device", deviceInfo).appendQueryParameter("version", version == null ? "" : version)
                .build().getEncodedQuery();
    }

    /** 1 once the SDK knows its application, else 0. */
    public static int getInitState(Context context) {
        return SdkInitializer.isInitialized() ? 1 : 0;
    }

    public static void appendSpans(SpannableStringBuilder builder, CharSequence text, Object... spans) {
        int start = builder.length();
        builder.append(text);
        for (Object span : spans) {
            // Each span covers only the text just appended, and EXCLUSIVE_EXCLUSIVE keeps it from
            // growing over text appended later.
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}

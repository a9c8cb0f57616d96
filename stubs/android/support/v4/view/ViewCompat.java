/* Stand-in for the Android support library (pre-AndroidX), which SmartRefreshLayout 2.0.5 links against and which is not served: AndroidX core's ViewCompat. */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}

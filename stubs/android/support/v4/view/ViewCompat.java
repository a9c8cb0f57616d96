/* Stand-in for the Android Support Library class of this name, which SmartRefreshLayout 2.0.5 was built against (the build does not jetify): it hands on to the AndroidX class. */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}

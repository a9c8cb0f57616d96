/* Stand-in for the Android support library (pre-AndroidX), which SmartRefreshLayout 2.0.5 links against and which is not served: AndroidX CoordinatorLayout. */
package android.support.design.widget;

import android.content.Context;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}

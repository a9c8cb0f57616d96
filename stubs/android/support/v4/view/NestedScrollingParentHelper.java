/* Stand-in for the Android support library (pre-AndroidX), which SmartRefreshLayout 2.0.5 links against and which is not served: AndroidX core's helper. */
package android.support.v4.view;

import android.view.ViewGroup;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}

/* Stand-in for the Android Support Library class of this name, which SmartRefreshLayout 2.0.5 was built against (the build does not jetify): it hands on to the AndroidX class. */
package android.support.design.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Abstract in this stub, while the Support Library class is concrete.
 */
public abstract class CoordinatorLayout extends ViewGroup {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}

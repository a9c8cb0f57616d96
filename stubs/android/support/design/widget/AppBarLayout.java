/* Stand-in for the Android Support Library class of this name, which SmartRefreshLayout 2.0.5 was built against (the build does not jetify): it hands on to the AndroidX class. */
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Abstract here, unlike the Support Library class, which is concrete.
 */
public abstract class AppBarLayout extends LinearLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context) {
        super(context);
    }

    public abstract void addOnOffsetChangedListener(OnOffsetChangedListener listener);

    public abstract int getTotalScrollRange();
}

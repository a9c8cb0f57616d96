/* Stand-in for the Android Support Library class of this name, which SmartRefreshLayout 2.0.5 was built against (the build does not jetify): it hands on to the AndroidX class. */
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    /**
     * Only this constructor exists here, while the real class also takes an AttributeSet.
     */
    public RecyclerView(Context context) {
        super(context);
    }
}

/* Stand-in for the Android Support Library class of this name, which SmartRefreshLayout 2.0.5 was built against (the build does not jetify): it hands on to the AndroidX class. */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}

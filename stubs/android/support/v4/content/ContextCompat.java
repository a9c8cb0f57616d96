/* Stand-in for the Android support library (pre-AndroidX), which SmartRefreshLayout 2.0.5 links against and which is not served: AndroidX core's ContextCompat. */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}

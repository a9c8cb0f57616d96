package oms.mmc.util;

import android.app.Activity;
import android.content.Context;

/** Small screen helpers. */
public final class FallbackLauncher {

    private FallbackLauncher() {
    }

    public static int toPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}

/*
 * Window tweaks for an activity.
 */
package i9;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;

public final class WindowHelper {

    private WindowHelper() {
    }

    /** A translucent window shows the screen below it, undimmed. */
    public static void setTranslucent(Activity activity, boolean translucent) {
        // false does nothing at all. It does not undo an earlier call with true.
        if (!translucent) return;
        // The transparent background lets the screen below show through, and clearing
        // FLAG_DIM_BEHIND stops the system from darkening it.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}

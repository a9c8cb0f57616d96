/*
 * A plain Dialog whose window drops its title bar and gets a transparent background, so only the
 * content view shows.
 */
package k6;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/** A dialog of the view set on it alone: no title, no frame. */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
        // Window features must be requested before any content is set, hence this runs in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
}

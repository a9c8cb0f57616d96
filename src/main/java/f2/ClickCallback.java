/*
 * Implementers get the context and the view that was tapped.
 */
package f2;

import android.content.Context;
import android.view.View;

/** A tap on a control of the carrier's auth page (its "other login" link). */
public interface ClickCallback {
    void onOneKeyClick(Context context, View view);
}

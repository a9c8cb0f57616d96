/*
 * Debounces clicks per listener instance. onClick forwards to onViewClick only when 500 ms have
 * passed since the last forwarded click.
 */
package util;

import android.view.View;

/** A click listener that ignores a second click within half a second */
public abstract class BaseClickListener implements View.OnClickListener {
    private long last;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // The first click always passes, because last starts at 0. Ignored clicks do not restart
        // the window.
        if (now - last < 500) return;
        last = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}

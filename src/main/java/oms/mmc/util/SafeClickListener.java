package oms.mmc.util;

import android.view.View;

/** A click listener that lets one click through per half second, so a double tap acts once. */
public abstract class SafeClickListener implements View.OnClickListener {

    private long lastClick = -1000;

    @Override
    public final void onClick(View v) {
        long now = android.os.SystemClock.elapsedRealtime();
        if (now - lastClick < 500) return;
        lastClick = now;
        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);
}

/*
 * Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup, not served here): a center popup showing a
 * spinner and a text.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {

    public LoadingPopupView(Context context, CharSequence title) {
        super(context);
        // The stub builds its box in code with a plain ProgressBar, where XPopup inflates its own
        // loading layout.
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(0xCC000000);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setPadding(pad, 0, 0, 0);
        text.setText(title);
        box.addView(text);
        centerPopupContainer.addView(box);
        contentView = box;
    }
}

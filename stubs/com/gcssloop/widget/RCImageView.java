/* Stand-in for RCLayout (com.gcssloop.widget), which is not served here: the round-corner ImageView.
 * No code or layout sets a corner attribute, so it draws as the library does by default: unclipped. */
package com.gcssloop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RCImageView extends ImageView {
    public RCImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

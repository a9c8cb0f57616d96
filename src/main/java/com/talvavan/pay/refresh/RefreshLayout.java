/*
 * Adds no behavior to SwipeRefreshLayout; with only the (Context, AttributeSet) constructor, it is
 * built from layout XML.
 */
package com.talvavan.pay.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Pull to refresh around the pay lists. */
public class RefreshLayout extends SwipeRefreshLayout {

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * setState changes only the text, choosing between two string resources, and stores no state, so
 * the current state cannot be read back.
 */
package com.talvavan.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The foot of a LoadMoreListView: state 1 loading, otherwise "more". */
public class FooterView extends TextView {

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(int state) {
        setText(state == 1 ? R.string.pay_footer_loading : R.string.pay_footer_more);
    }
}

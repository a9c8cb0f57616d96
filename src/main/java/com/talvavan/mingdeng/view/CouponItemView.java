/*
 * A text view that shows one coupon as a banner and passes taps on to the given listener.
 */
package com.talvavan.mingdeng.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvavan.mingdeng.R;
import com.talvavan.pay.model.CouponModel;

/** The banner of a lamp coupon the user holds. */
public class CouponItemView extends AppCompatTextView {

    public CouponItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Activity activity, CouponModel coupon, View.OnClickListener listener) {
        // The coupon name fills the placeholder of the banner string, which is read through the
        // passed activity.
        setText(activity.getString(R.string.qfmd_coupon_banner, coupon.getName()));
        setOnClickListener(listener);
    }
}

/*
 * Adds no behavior to AppCompatTextView and has only the constructor that layouts inflate with, so
 * it is created from XML.
 */
package com.talvavan.mingdeng.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The VIP offer line on a lamp's page. */
public class VipJoinView extends AppCompatTextView {

    public VipJoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

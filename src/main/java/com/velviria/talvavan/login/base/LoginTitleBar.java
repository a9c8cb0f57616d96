/*
 * A custom title bar that inflates its own layout into itself and binds four child views: a back
 * button, left and right text buttons and a center title. The setTitle, setTitleOnly and
 * setDualButtons modes each set all four visibilities at once through setVisibilities and then
 * fill in text and listeners. The back button finishes the hosting activity by default, and
 * setBackClick replaces that.
 */
package com.velviria.talvavan.login.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

public class LoginTitleBar extends FrameLayout {
    public ImageButton leftBackBtn;//左边返回键
    public Button leftTextBtn;//左边文字键
    public Button rightTextBtn;//右边文字键
    public TextView centerTextTv;//中间文字

    /**
     * Both constructors need attributes, so the bar is meant to be built from a layout file; each
     * inflates and binds once.
     */
    public LoginTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public LoginTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public final void initLayout() {
        // Inflating with this as root attaches the layout's children directly to this FrameLayout,
        // so bindViews can find them.
        View.inflate(getContext(), R.layout.talvavan_title_layout, this);
        bindViews();
    }

    public final void bindViews() {
        // Captured for the default back listener; the context may not be an Activity.
        Context ctx = getContext();
        leftBackBtn = this.findViewById(R.id.talvavan_login_left_back_btn);
        leftBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context is finished; for any other context the tap does
                // nothing. The instanceof test is also false for null.
                if (ctx != null && ctx instanceof Activity) {
                    ((Activity) ctx).finish();
                }
            }
        });

        leftTextBtn = this.findViewById(R.id.talvavan_login_left_text_btn);
        rightTextBtn = this.findViewById(R.id.talvavan_login_right_text_btn);
        centerTextTv = this.findViewById(R.id.talvavan_login_center_text_tv);
    }

    public void setDualButtons(String leftText, OnClickListener leftListener,
                               String rightText, OnClickListener rightListener) {
        // Dual-button mode: back and center hidden, both text buttons shown.
        setVisibilities(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        leftTextBtn.setText(leftText);
        leftTextBtn.setOnClickListener(leftListener);
        rightTextBtn.setText(rightText);
        rightTextBtn.setOnClickListener(rightListener);
    }

    public void setTitle(int titleRes) {
        // Back button plus center title; both text buttons hidden.
        setVisibilities(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
        centerTextTv.setText(titleRes);
    }

    public void setTitle(String title) {
        setVisibilities(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
        centerTextTv.setText(title);
    }

    public void setTitleOnly(int titleRes) {
        // Center title alone; even the back button is hidden.
        setVisibilities(View.GONE, View.GONE, View.VISIBLE, View.GONE);
        centerTextTv.setText(titleRes);
    }

    public void setTitleOnly(String title) {
        setVisibilities(View.GONE, View.GONE, View.VISIBLE, View.GONE);
        centerTextTv.setText(title);
    }

    /**
     * Argument order is back, left text, center, right text, which differs from the visual
     * left-to-right order of the center and right views.
     */
    public final void setVisibilities(int leftBackVisibility, int leftTextVisibility,
                                      int centerTextVisibility, int rightTextVisibility) {
        leftBackBtn.setVisibility(leftBackVisibility);
        leftTextBtn.setVisibility(leftTextVisibility);
        centerTextTv.setVisibility(centerTextVisibility);
        rightTextBtn.setVisibility(rightTextVisibility);
    }

    public TextView getCenterTextTv() {
        return centerTextTv;
    }

    public ImageButton getLeftBackBtn() {
        return leftBackBtn;
    }

    public Button getLeftTextBtn() {
        return leftTextBtn;
    }

    public Button getRightTextBtn() {
        return rightTextBtn;
    }

    /**
     * Replaces the default listener, so the activity is no longer finished on tap unless the new
     * listener does it.
     */
    public void setBackClick(OnClickListener listener) {
        this.leftBackBtn.setOnClickListener(listener);
    }

    public void setCenterTextTv(TextView centerTextTv) {
        // Only the field changes; the new view is not added to this layout, and later calls such
        // as setTitle act on it instead of the inflated one.
        this.centerTextTv = centerTextTv;
    }

    public void setLeftBackBtn(ImageButton leftBackBtn) {
        this.leftBackBtn = leftBackBtn;
    }

    public void setLeftTextBtn(Button leftTextBtn) {
        this.leftTextBtn = leftTextBtn;
    }

    public void setRightTextBtn(Button rightTextBtn) {
        this.rightTextBtn = rightTextBtn;
    }
}

/*
 * Two-tab bar that switches between account login and quick login. directLogin records the
 * selected tab. onClick changes it only when the tapped tab is not already selected, restyles both
 * tabs through setDirectLogin, and then notifies the WayChangeListener. Calling setDirectLogin
 * directly only restyles the tabs and does not notify the listener.
 */
package com.velviria.talvavan.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

import oms.mmc.util.FallbackLauncher;

public class LogintabLayout extends LinearLayout implements View.OnClickListener {

    public FrameLayout accountLayout;
    public TextView accountText;
    public View accountLine;
    public FrameLayout quickLayout;
    public TextView quickText;
    public View quickLine;
    /**
     * false selects the account tab and true the quick tab. The constructor sets false without
     * calling setDirectLogin, so tab colors come from the layout until setDirectLogin first runs.
     */
    public boolean directLogin;

    public WayChangeListener wayChangeListener;


    /**
     * Both constructors take an AttributeSet; this one passes 0 as the default style attribute.
     */
    public LogintabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogintabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        directLogin = false;
        initView();
    }

    public final void initView() {
        inflate(getContext(), R.layout.talvavan_login_tab, this);
        // 40.0F passed through FallbackLauncher.toPx gives the bar height, used with full parent
        // width in the params set below.
        int height = FallbackLauncher.toPx(getContext(), 40.0F);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        setOrientation(LinearLayout.HORIZONTAL);
        findViews();
    }

    public final void findViews() {
        accountLayout = (FrameLayout) findViewById(R.id.talvavan_login_account_login_layout);
        accountText = (TextView) findViewById(R.id.talvavan_login_account_login_tv);
        accountLine = findViewById(R.id.talvavan_login_account_login_line);
        quickLayout = (FrameLayout) findViewById(R.id.talvavan_login_quick_login_layout);
        quickText = (TextView) findViewById(R.id.talvavan_login_quick_login_tv);
        quickLine = findViewById(R.id.talvavan_login_quick_login_line);
        accountLayout.setOnClickListener(this);
        quickLayout.setOnClickListener(this);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == accountLayout) {
            // Tapping the tab that is already selected returns early, so the listener fires only
            // on an actual change.
            if (!directLogin) {
                return;
            }
            setDirectLogin(false);
            // The listener is optional; the bar still switches tabs when setWayChange was never
            // called.
            if(wayChangeListener != null){
                wayChangeListener.onDirectLoginChanged(false);
            }
        } else if (v == quickLayout) {
            if (directLogin) {
                return;
            }
            setDirectLogin(true);
            if(wayChangeListener != null){
                wayChangeListener.onDirectLoginChanged(true);
            }
        }
    }

    /**
     * The selected tab gets the accent color and a visible underline, and the other tab gets the
     * content color with its line gone. For example, true makes quickText accent-colored, shows
     * quickLine and hides accountLine.
     */
    public void setDirectLogin(boolean is) {
        directLogin = is;
        if (directLogin) {
            accountText.setTextColor(getContext().getResources().getColor(R.color.talvavan_login_content_text));
            accountLine.setVisibility(GONE);
            quickText.setTextColor(getContext().getResources().getColor(R.color.talvavan_login_accent));
            quickLine.setVisibility(VISIBLE);
        } else {
            accountText.setTextColor(getContext().getResources().getColor(R.color.talvavan_login_accent));
            accountLine.setVisibility(VISIBLE);
            quickText.setTextColor(getContext().getResources().getColor(R.color.talvavan_login_content_text));
            quickLine.setVisibility(GONE);
        }
    }

    public void setWayChange(WayChangeListener wayChangeListener) {
        this.wayChangeListener = wayChangeListener;
    }

    public interface WayChangeListener {
        /**
         * Receives the new directLogin value: true after tapping the quick tab, false after
         * tapping the account tab.
         */
        void onDirectLoginChanged(boolean isNoPwd);
    }
}

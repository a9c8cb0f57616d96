/*
 * Shows a VIP banner whose three texts are set from outside. Tapping its button reports the event
 * set by setJoinBtnUmeng and then opens the host's VIP purchase. refresh decides visibility from
 * the app's VIP flags, so callers set the content and the event first and call refresh whenever
 * VIP state may have changed.
 */
package com.talvavan.mingdeng.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavan.mingdeng.AppContext;
import com.talvavan.mingdeng.R;

import yg.AppInitializer;

/** The VIP banner under the lamp hall; a VIP (or an app without VIP) does not see it. */
public class VipBottomView extends LinearLayout {

    /**
     * The event name reported on each tap of the join button; it stays null until setJoinBtnUmeng
     * is called.
     */
    private String joinEvent;

    public VipBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.qfmd_vip_bottom_view, this);
        findViewById(R.id.qfmdVipJoin).setOnClickListener(v -> {
            AppInitializer.onEvent(getContext(), joinEvent);
            // The cast needs the view to be inflated with an Activity context; any other context
            // throws ClassCastException on the tap.
            AppContext.getInstance().getCallback().payVip((Activity) getContext());
        });
    }

    public void setContent(String title, String subtitle, String button) {
        ((TextView) findViewById(R.id.qfmdVipTitle)).setText(title);
        ((TextView) findViewById(R.id.qfmdVipSubtitle)).setText(subtitle);
        ((TextView) findViewById(R.id.qfmdVipJoin)).setText(button);
    }

    public void setJoinBtnUmeng(String event) {
        joinEvent = event;
    }

    public void refresh() {
        AppContext app = AppContext.getInstance();
        // GONE rather than INVISIBLE, so the hidden banner takes no space; nothing here listens
        // for VIP changes, so refresh must be called again after the user pays.
        setVisibility(app.isVipEnable() && !app.isUserVip() ? View.VISIBLE : View.GONE);
    }
}

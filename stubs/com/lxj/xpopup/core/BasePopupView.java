/*
 * Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup, not served here): the base of every popup.
 * A full-screen FrameLayout (dimmed unless the builder says hasShadowBg(false)) that show() adds to
 * the activity's window decor view and dismiss() removes again; animations run instantly.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    /** The builder's options; a popup shown without the builder gets the defaults. */
    public PopupInfo popupInfo;
    /** Says whether the popup is on screen. */
    public final FullScreenDialog dialog = new FullScreenDialog(this);
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
    }

    /** The layout inflated into the popup's container; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    protected int getMaxWidth() {
        return 0;
    }

    /** Animations run instantly here. */
    public int getAnimationDuration() {
        return 0;
    }

    /** The container the popup's content goes into. */
    public View getPopupContentView() {
        return getChildAt(0);
    }

    /** Adds a container of the given size and gravity; the subclasses keep it in their field. */
    protected FrameLayout addContainer(int width, int height, int gravity) {
        FrameLayout container = new FrameLayout(getContext());
        addView(container, new LayoutParams(width, height, gravity));
        return container;
    }

    /** Inflates getImplLayoutId() into the container; runs once, on the first show. */
    protected void addInnerContent() {
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), (ViewGroup) getPopupContentView(), true);
        }
    }

    /** Runs once, after the content was added and the popup attached. */
    protected void onCreate() {
    }

    protected void beforeShow() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /**
     * Everything runs synchronously here: onCreate, beforeShow, onShow and the callback all finish
     * before show() returns, where XPopup posts them after attaching.
     */
    public BasePopupView show() {
        if (getParent() != null) return this;
        if (popupInfo == null) popupInfo = new PopupInfo();
        Context context = getContext();
        while (!(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        if (!created) addInnerContent();
        ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY));
        if (!popupInfo.hasStatusBar) setSystemUiVisibility(SYSTEM_UI_FLAG_FULLSCREEN);
        // Focused, the popup gets the back key before the activity does.
        setFocusableInTouchMode(true);
        requestFocus();
        if (!created) {
            created = true;
            onCreate();
        }
        beforeShow();
        // Only a custom animator runs, where XPopup otherwise picks a default animator for each
        // popup type.
        if (popupInfo.customAnimator != null) popupInfo.customAnimator.animateShow();
        onShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
        return this;
    }

    public void dismiss() {
        if (getParent() == null) return;
        ((ViewGroup) getParent()).removeView(this);
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.isDismissOnBackPressed) dismiss();
        return true;
    }

    /** Takes every touch its content leaves; a tap outside the content dismisses if allowed. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo.isDismissOnTouchOutside) {
            Rect content = new Rect();
            getPopupContentView().getHitRect(content);
            if (!content.contains((int) event.getX(), (int) event.getY())) dismiss();
        }
        return true;
    }
}

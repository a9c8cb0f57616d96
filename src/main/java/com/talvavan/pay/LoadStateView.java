/*
 * Covers a content area with one of three panels (loading, failure or empty) or hides itself. The
 * constructor inflates the first layout, and initViews caches the panels and the loading image's
 * AnimationDrawable; rebuild swaps in the second layout and caches the panels again. applyState
 * maps a numeric state to one panel and sets the content view's visibility to the opposite of this
 * view's. Each show method makes this view visible, shows one panel and starts or stops the
 * animation.
 */
package com.talvavan.pay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LoadStateView extends FrameLayout {
    public ViewGroup loadingLayout;
    public ViewGroup failLayout;
    public ViewGroup emptyLayout;
    public AnimationDrawable loadingAnimation;
    public ImageView emptyImage;
    public TextView emptyText;

    public LoadStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.pay_loadstatus_view, this);
        initViews(false);
    }

    /**
     * With rebuild true the loading image is not looked up again, so loadingAnimation keeps the
     * drawable from the first layout; otherwise the image's background must be an
     * AnimationDrawable or the cast throws.
     */
    public final void initViews(boolean rebuild) {
        setBackgroundColor(Color.WHITE);
        loadingLayout = findViewById(R.id.pay_wait_loading_layout);
        if (!rebuild) {
            ImageView loadingImage = findViewById(R.id.pay_wait_loading_img);
            loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        }
        failLayout = findViewById(R.id.pay_wait_fail_layout);
        emptyLayout = findViewById(R.id.pay_wait_none_layout);
        emptyImage = findViewById(R.id.pay_wait_empty_img);
        emptyText = findViewById(R.id.pay_wait_empty_text);
    }

    /**
     * State 1 and any unknown value show loading, 2 shows failure and 3 shows empty, all with the
     * content gone; 4 hides this view and shows the content. retryClick is used only for state 2.
     */
    public static void applyState(View content, LoadStateView stateView, int state, View.OnClickListener retryClick) {
        switch (state) {
            case 1://显示加载中
            default:
                stateView.showLoading();
                content.setVisibility(View.GONE);
                break;
            case 2://加载失败
                stateView.setFail(retryClick);
                content.setVisibility(View.GONE);
                break;
            case 3://空列表
                stateView.showEmpty();
                content.setVisibility(View.GONE);
                break;
            case 4://已加载
                stateView.hide();
                content.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(VISIBLE);
        // Checking isRunning keeps repeated calls from restarting the animation.
        if (loadingAnimation != null && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
        failLayout.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
    }

    public void showEmpty() {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        failLayout.setVisibility(GONE);
        emptyLayout.setVisibility(VISIBLE);

    }

    public void setEmptyContent(int textRes, int imgRes) {
        emptyText.setText(textRes);
        emptyImage.setImageResource(imgRes);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void rebuild() {
        removeAllViews();
        View.inflate(getContext(), R.layout.pay_loadstatus_view2, this);
        initViews(true);
    }

    public void setFail(OnClickListener retry) {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        failLayout.setVisibility(VISIBLE);
        // The whole failure panel is the click target; passing null clears any earlier listener.
        failLayout.setOnClickListener(retry);
        emptyLayout.setVisibility(GONE);

    }


}

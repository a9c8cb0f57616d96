/*
 * Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup, not served here): shows one image full screen
 * on black, loaded by the builder's image loader; a tap on the image closes it. Content of
 * getImplLayoutId() goes over the image, in the container.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class ImageViewerPopupView extends BasePopupView {
    protected FrameLayout container;
    private final ImageView imageView;
    private Object url;
    private XPopupImageLoader imageLoader;

    public ImageViewerPopupView(Context context) {
        super(context);
        container = addContainer(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);
        container.setBackgroundColor(Color.BLACK);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A tap dismisses, and there is no pinch zoom or drag-down dismiss as in XPopup's viewer.
        imageView.setOnClickListener(v -> dismiss());
        container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The image is shown on its own here, so srcView (the zoom animation's start) is not read. */
    public ImageViewerPopupView setSingleSrcView(ImageView srcView, Object url) {
        this.url = url;
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** This viewer has no save button, so it shows none whatever is asked. */
    public ImageViewerPopupView isShowSaveButton(boolean isShow) {
        return this;
    }

    /** Loads the image and reveals the content added over it, which may start hidden. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (imageLoader != null) imageLoader.loadImage(0, url, imageView);
        for (int i = 1; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            child.setVisibility(VISIBLE);
            child.setAlpha(1f);
        }
    }
}

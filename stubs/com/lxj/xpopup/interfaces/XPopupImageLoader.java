/*
 * Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup, not served here): loads an image of the image
 * viewer into its view.
 */
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

/**
 * XPopup's loader interface also declares getImageFile, which the image viewer uses to save
 * images.
 */
public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);
}

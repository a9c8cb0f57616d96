/*
 * Holds the bitmap that MMCShareSDKUtil saves and sends.
 */
package com.velviria.core.share.model;

import android.graphics.Bitmap;

/** What to share: a picture. */
public class MMCShareParams {

    public Bitmap bitmap;
}

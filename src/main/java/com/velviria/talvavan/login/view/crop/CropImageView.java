/*
 * Keeps the last bitmap set as the source, and both turning and cropping work from it. Turning
 * replaces the source with the turned bitmap, so turns add up. Cropping cuts a centred frame of
 * the current ratio and scale out of the source.
 */
package com.velviria.talvavan.login.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a picture for cropping: the crop frame is centred, in the chosen ratio, and takes the
 * initial frame scale of the picture's shorter side; the picture can be turned.
 */
public class CropImageView extends ImageView {

    public enum CropMode { RATIO_1_1, CUSTOM }

    public enum RotateDegrees {
        ROTATE_90D(90);

        public final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    /**
     * The bitmap that turns and crops start from; every setImageBitmap, including the one
     * rotateImage makes, replaces it.
     */
    private Bitmap source;
    private float frameScale = 1f;
    private int ratioX = 1;
    private int ratioY = 1;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setInitialFrameScale(float scale) {
        frameScale = scale;
    }

    public void setCustomRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
    }

    /**
     * Only RATIO_1_1 changes anything; CUSTOM keeps whatever ratio setCustomRatio last gave.
     */
    public void setCropMode(CropMode mode) {
        if (mode == CropMode.RATIO_1_1) setCustomRatio(1, 1);
    }

    public void rotateImage(RotateDegrees rotate) {
        if (source == null) return;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate.degrees);
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true));
    }

    public Bitmap getCroppedBitmap() {
        int w = source.getWidth();
        int h = source.getHeight();
        // The largest ratio unit that fits, shrunk by the frame scale: 1000x800 at 1:1 and scale
        // 0.8 gives min(1000, 800) x 0.8 = 640, so a 640x640 frame with its corner at (180, 80).
        float unit = Math.min(w / (float) ratioX, h / (float) ratioY) * frameScale;
        int cw = Math.max(1, (int) (unit * ratioX));
        int ch = Math.max(1, (int) (unit * ratioY));
        return Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }
}

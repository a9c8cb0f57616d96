/*
 * Subclasses must supply both methods: one gets the bitmap, the other hears a failure with no
 * details.
 */
package imageloader;

import android.graphics.Bitmap;

/** Hears whether a picture {@link ImageLoader#load} fetched arrived. */
public abstract class ImageLoadListener {

    public abstract void onLoaded(Bitmap bitmap);

    public abstract void onLoadFailed();
}

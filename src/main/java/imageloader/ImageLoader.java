/*
 * One shared instance wraps Glide. Three methods load a URL straight into an ImageView with a
 * placeholder, either plain, with rounded corners or cropped to a circle, and load hands a Bitmap
 * to an ImageLoadListener. Every request is tied to the given activity through Glide.with, so it
 * follows that activity's lifecycle.
 */
package imageloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Loads pictures from the network into views (Glide). */
public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(Activity activity, String url, ImageView view, int placeholderRes) {
        Glide.with(activity).load(url).placeholder(placeholderRes).into(view);
    }

    /** Loads the picture with its corners rounded by radiusPx. */
    public void loadImage(Activity activity, String url, ImageView view, int placeholderRes, int radiusPx) {
        Glide.with(activity).load(url).placeholder(placeholderRes).transform(new RoundedCorners(radiusPx)).into(view);
    }

    public void loadUrlImageToRound(Activity activity, ImageView view, String url, int placeholderRes) {
        Glide.with(activity).load(url).placeholder(placeholderRes).apply(RequestOptions.circleCropTransform()).into(view);
    }

    /** Fetches the picture as a bitmap; a finished activity or an empty URL counts as a failure. */
    public void load(Activity activity, String url, final ImageLoadListener listener) {
        // These checks run before Glide.with, which throws for a destroyed activity. The listener
        // hears the failure at once, on the calling thread.
        if (activity == null || activity.isDestroyed() || url == null || url.isEmpty()) {
            listener.onLoadFailed();
            return;
        }
        // A CustomTarget made without a size loads the bitmap at its original size.
        Glide.with(activity).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                listener.onLoaded(bitmap);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onLoadFailed();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}

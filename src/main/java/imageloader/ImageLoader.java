package imageloader;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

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

    public void loadUrlImageToRound(Activity activity, ImageView view, String url, int placeholderRes) {
        Glide.with(activity).load(url).placeholder(placeholderRes).apply(RequestOptions.circleCropTransform()).into(view);
    }
}

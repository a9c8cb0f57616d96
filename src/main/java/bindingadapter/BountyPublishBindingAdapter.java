/*
 * Static helpers that the community's layouts call to load pictures with Glide and to show or hide
 * views.
 */
package bindingadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** What the community's data-binding layouts call: pictures into image views, and visibility. */
public final class BountyPublishBindingAdapter {

    private BountyPublishBindingAdapter() {
    }

    public static void loadImage(ImageView view, Context context, String url, int placeholder) {
        // With no context nothing loads, and the view keeps what it showed.
        if (context == null) return;
        Glide.with(context).load(url).placeholder(placeholder).into(view);
    }

    /** The picture cut to a circle. */
    public static void loadAvatar(ImageView view, Context context, String url, int placeholder) {
        if (context == null) return;
        Glide.with(context).load(url).placeholder(placeholder).apply(RequestOptions.circleCropTransform()).into(view);
    }

    public static void setVisible(View view, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view takes no space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

package bindingadapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Binding adapters of the community layouts: image loading and visibility.
 */
object BountyPublishBindingAdapter {

    @JvmStatic
    fun loadImage(view: ImageView, context: Context?, url: String?, placeHolder: Int) {
        Glide.with(context ?: view.context).load(url)
            .apply(RequestOptions().placeholder(placeHolder).error(placeHolder)).into(view)
    }

    @JvmStatic
    fun loadAvatar(view: ImageView, context: Context?, url: String?, placeHolder: Int) {
        Glide.with(context ?: view.context).load(url)
            .apply(RequestOptions.circleCropTransform().placeholder(placeHolder).error(placeHolder)).into(view)
    }

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

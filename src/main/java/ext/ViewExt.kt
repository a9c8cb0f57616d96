/*
 * Small view shortcuts. loadImage leaves the view unchanged when the view is null or the URL is
 * null or empty, and findView casts to the type the caller expects.
 */
package ext

import android.app.Activity
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import androidx.annotation.IdRes
import com.bumptech.glide.Glide

fun View.onClick(block: () -> Unit) = setOnClickListener { block() }

@JvmName("loadInto")
fun loadImage(view: ImageView?, url: String?) = view.loadImage(url)

fun ImageView?.loadImage(url: String?) {
    if (this != null && !url.isNullOrEmpty()) Glide.with(this).load(url).into(this)
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun Any?.isNull() = this == null

fun Any?.isNotNull() = this != null

fun <T : View> Activity.findView(@IdRes id: Int): T = findViewById(id)

/**
 * Adding 0.5 before truncation rounds to the nearest pixel: 10.dp at density 2.75 gives 27.5 +
 * 0.5, which is 28.
 */
val Int.dp: Int get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/*
 * Binds the picture-upload grid, where position 0 is an add button and every later position shows
 * one picked image Uri. Position 0 shows the add image and hides the close control. Tapping its
 * image reports its position through onPictureAction. Other positions load their Uri with Glide
 * and open an XPopup image viewer when the image is tapped. They report their position through the
 * same onPictureAction when the close control is tapped. A reported 0 therefore means "add", and
 * any other value names the picture whose close control was tapped.
 */
package com.velviria.bountycommunity.question.adapter

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lxj.xpopup.util.SmartGlideImageLoader
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.databinding.ItemBountyPublishUploadPictureBinding
import jf.clickNoRepeat
import com.melterio.sdk.code.item.base.RViewHolder
import pf.ViewBindingItemBinder
import com.lxj.xpopup.XPopup

/**
 * 上传图片
 */
class BountyPublishUploadPictureItemBinder(
    private val activity: Activity,
    val onPictureAction: (Int) -> Unit,
) : ViewBindingItemBinder<Uri, ItemBountyPublishUploadPictureBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.item_bounty_publish_upload_picture
    }

    /**
     * Loads uri into view without an animation, with memory caching allowed and every disk cache
     * strategy on. The shared placeholder drawable is shown both while loading and on error.
     */
    private fun loadPicture(
        view: ImageView,
        uri: Uri
    ) {
        Glide
            .with(activity)
            .load(uri)
            .apply(
                RequestOptions()
                    .dontAnimate()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.community_common_place_holder)
                    .error(R.drawable.community_common_place_holder)
            )
            .into(
                view
            )
    }

    /**
     * Opens an image viewer that starts from view and loads the picture with
     * SmartGlideImageLoader. Neither the back key nor a touch outside dismisses it, and no shadow
     * background is drawn behind it.
     */
    private fun showPicturePreview(
        view: ImageView,
        uri: Uri
    ) {
        XPopup.Builder(activity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasShadowBg(false)
            .asImageViewer(
                view,
                uri,
                SmartGlideImageLoader()
            )
            .show()
    }

    override fun onBindViewHolder(
        binding: ItemBountyPublishUploadPictureBinding?,
        item: Uri,
        holder: RViewHolder
    ) {
        binding?.run {
            // Position 0 is the add slot, so its Uri item is never loaded or shown.
            if (holder.layoutPosition == 0) {
                ivBountyPublishUploadPictureItemImg.setImageResource(R.drawable.bounty_publish_upload_picture_add_img)
                ivBountyPublishUploadPictureItemImg.clickNoRepeat {
                    // holder.layoutPosition is read at click time, not at bind time, so the
                    // reported position follows the row if it has moved since binding.
                    onPictureAction.invoke(holder.layoutPosition)
                }
                // The close control is set in both branches because views are reused. A recycled
                // picture row bound at position 0 would otherwise keep its close control visible.
                tvBountyPublishUploadPictureItemClose.visibility = View.GONE
            } else {
                loadPicture(ivBountyPublishUploadPictureItemImg, item)
                ivBountyPublishUploadPictureItemImg.clickNoRepeat {
                    showPicturePreview(ivBountyPublishUploadPictureItemImg, item)
                }
                tvBountyPublishUploadPictureItemClose.visibility = View.VISIBLE
                tvBountyPublishUploadPictureItemClose.clickNoRepeat {
                    // The position is again read at click time, so after an earlier picture is
                    // removed and rows shift, the value still matches the row's current layout
                    // position.
                    onPictureAction.invoke(holder.layoutPosition)
                }
            }
        }
    }
}

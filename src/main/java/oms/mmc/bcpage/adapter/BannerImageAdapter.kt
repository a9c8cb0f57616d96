/*
 * Banner adapter whose pages are centre-cropped image views that fill their parent, with optional
 * rounded corners. Holders are bare ImageViews, and binding loads each item's picture into them
 * with Glide.
 */
package oms.mmc.bcpage.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils
import com.bumptech.glide.Glide
import ext.dp
import oms.mmc.repository.dto.model.AdContentModel
import com.melterio.sdk.code.item.base.RViewHolder

open class BannerImageAdapter<T>(list: List<T>, var cornerRadius: Float) :
    BannerAdapter<T, RViewHolder>(list) {
    /**
     * Loads the item's picture (an ad item's img, else the item itself as the image's source).
     */
    override fun onBindView(holder: RViewHolder, data: T, position: Int, size: Int) {
        // The cast holds because onCreateHolder builds every holder around an ImageView.
        val imageView = holder.itemView as ImageView
        // An ad item with a null img falls back to loading the item object itself.
        Glide.with(imageView).load((data as? AdContentModel)?.img ?: data).into(imageView)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RViewHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // cornerRadius is read only here, so changing it later affects only holders created
        // afterwards.
        if (cornerRadius > 0) {
            BannerUtils.setBannerRound(imageView, cornerRadius.dp)
        }
        return RViewHolder(imageView)
    }
}

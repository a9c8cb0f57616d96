package oms.mmc.bcpage.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils
import dimen.dp
import statistics.AdStatistics
import com.melterio.sdk.code.item.base.RViewHolder

open class BannerImageAdapter<T>(list: List<T>, var cornerRadius: Float) :
    BannerAdapter<T, RViewHolder>(list) {
    /**
     * Binding here only calls track(). Nothing is loaded into the image view.
     */
    override fun onBindView(holder: RViewHolder, data: T, position: Int, size: Int) {
        AdStatistics.instance.run {
            track()
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RViewHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // Rounding is skipped for a zero or negative radius. The radius is given in dp and
        // converted first.
        if (cornerRadius > 0) {
            BannerUtils.setBannerRound(imageView, cornerRadius.dp)
        }
        return RViewHolder(imageView)
    }
}

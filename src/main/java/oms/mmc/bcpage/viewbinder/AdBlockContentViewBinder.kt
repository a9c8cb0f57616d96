/*
 * Binds one ad of an ad block into a grid or row cell. It sizes the cell and its image, loads the
 * image with Glide, and shows the title only when the item asks for it. A tap fires a tracking
 * event and then passes the block, the cell's adapter position and the item to
 * `config.dataLoader`. When the item needs login, that same pair of steps is instead handed as a
 * block to `BCPageConfig.retryHandler`.
 */
package oms.mmc.bcpage.viewbinder

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import oms.mmc.bcpage.R
import oms.mmc.bcpage.config.BCPageConfig
import com.melterio.sdk.code.item.base.RViewHolder
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel
import binder.ItemViewBinder
import ext.dp2px
import com.bumptech.glide.Glide
import jf.clickNoRepeat
import track.TrackUtils

open class AdBlockContentViewBinder(
    private val activity: Activity,
    val config: BCPageConfig,
    val adBlockModel: AdBlockModel,
    private val contentWidth: Int
) :
    ItemViewBinder<AdContentModel>() {
    override fun getLayoutId(): Int {
        return R.layout.item_ad_block_content
    }

    override fun onBindViewHolder(holder: RViewHolder, item: AdContentModel) {
        val layoutRoot = holder.findView<LinearLayout>(R.id.vAdBlockContentL)
        val vAdBlockContentImage = holder.findView<ImageView>(R.id.vAdBlockContentImage)
        val vAdBlockContentText = holder.findView<TextView>(R.id.vAdBlockContentText)

        // `contentWidth` is applied as given, with no `dp2px`, so the caller must pass pixels; the
        // image size below comes from the item in dp and is converted.
        layoutRoot?.layoutParams?.width = contentWidth
        vAdBlockContentImage.layoutParams?.width = item.width.dp2px()
        vAdBlockContentImage.layoutParams?.height = item.height.dp2px()
        Glide.with(vAdBlockContentImage).load(item.img).into(vAdBlockContentImage)
        vAdBlockContentImage.clickNoRepeat {
            if (item.isNeedLogin) {
                // 需要登录时，登录完成后再执行点击
                BCPageConfig.retryHandler?.invoke {
                    // The event name joins the block flag and the item title, so flag "home" and
                    // title "Tarot" give "home_click|Tarot"; the tracking point comes from the
                    // item, not the block.
                    TrackUtils.onEvent("${adBlockModel.flag}_click|${item.title}", item.trackPoint)
                    config.dataLoader?.onAdClick(
                        adBlockModel,
                        holder.layoutPosition,
                        item
                    )
                }
            } else {
                TrackUtils.onEvent("${adBlockModel.flag}_click|${item.title}", item.trackPoint)
                config.dataLoader?.onAdClick(
                    adBlockModel,
                    holder.layoutPosition,
                    item
                )
            }
        }
        // In layout type 5 the title is given the same pixel width as the image, so it lines up
        // under it; other layout types keep the width from the XML.
        if (adBlockModel.layoutType == 5) {
            vAdBlockContentText?.layoutParams?.width = item.width.dp2px()
        }
        // Both branches set visibility, so a recycled cell never keeps a title left over from an
        // earlier item.
        if (item.showTitle()) {
            vAdBlockContentText.visibility = View.VISIBLE
            vAdBlockContentText.text = item.title
        } else {
            vAdBlockContentText.visibility = View.GONE
        }
    }
}

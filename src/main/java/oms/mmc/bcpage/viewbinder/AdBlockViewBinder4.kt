/*
 * Binds a whole ad block as an auto-playing image carousel with an optional title. Every bind
 * applies the block's margins, background, padding and title. Sizing the `Banner`, building its
 * adapter, wiring the indicator and click listener, and starting it run only when the Banner's tag
 * is not already this model. The tag is set after `start`, so an interrupted setup is retried on
 * the next bind. Slide clicks and title-image clicks both end in `config.dataLoader.onAdClick`.
 * Corner radius, indicator visibility and indicator colors come from
 * `BCPageConfig.defaultAppearance`.
 */
package oms.mmc.bcpage.viewbinder

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import oms.mmc.bcpage.R
import oms.mmc.bcpage.adapter.AdBannerImageAdapter
import oms.mmc.bcpage.config.BCPageConfig
import com.melterio.sdk.code.item.base.RViewHolder
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel
import binder.ItemViewBinder
import ext.dp2px
import com.bumptech.glide.Glide
import jf.clickNoRepeat
import track.TrackUtils

open class AdBlockViewBinder4(private val activity: FragmentActivity, val config: BCPageConfig) :
    ItemViewBinder<AdBlockModel>() {
    override fun getLayoutId(): Int {
        return R.layout.item_ad_block_banner
    }

    // 广告banner的圆角
    open val bannerCornerRadius: Float
        get() = BCPageConfig.defaultAppearance.bannerCornerRadius

    /**
     * Margins and padding are in dp on the model and are converted with `dp2px` each time. For
     * example, top 12 becomes `12.dp2px()` pixels.
     */
    override fun onBindViewHolder(holder: RViewHolder, item: AdBlockModel) {
        val itemView = holder.itemView
        // Only top, left and right margins are set, and only when the parent is a `RecyclerView`.
        // The bottom gap of the block comes from the banner's own bottom margin further down.
        if (itemView.layoutParams != null && itemView.layoutParams is RecyclerView.LayoutParams) {
            (itemView.layoutParams as RecyclerView.LayoutParams?)!!.topMargin =
                item.top.dp2px()
            (itemView.layoutParams as RecyclerView.LayoutParams?)!!.leftMargin =
                item.left.dp2px()
            (itemView.layoutParams as RecyclerView.LayoutParams?)!!.rightMargin =
                item.right.dp2px()
        }
        // The else branch resets both background and padding, because a recycled view that showed
        // a framed block would otherwise keep that frame.
        if (item.blockBgDrawable != null) {
            holder.itemView.background = item.blockBgDrawable
            holder.itemView.setPadding(
                item.blockPaddingLeft.dp2px(),
                item.blockPaddingTop.dp2px(),
                item.blockPaddingRight.dp2px(),
                item.blockPaddingBottom.dp2px()
            )
        } else {
            holder.itemView.background = ColorDrawable(Color.TRANSPARENT)
            holder.itemView.setPadding(0, 0, 0, 0)
        }
        val vAdBlockL = holder.findView<FrameLayout>(R.id.vAdBlockL)
        val vAdBlockTitle = holder.findView<TextView>(R.id.vAdBlockTitle)
        val vAdBlockTitleImage = holder.findView<ImageView>(R.id.vAdBlockTitleImage)
        val vAdBanner = holder.findView<Banner<AdContentModel, AdBannerImageAdapter>>(R.id.vAdBanner)
        val vAdBannerIndicator = holder.findView<CircleIndicator>(R.id.vAdBannerIndicator)
        // `titleMargin` separates the title area from the banner below it.
        if (vAdBlockL.layoutParams != null && vAdBlockL.layoutParams is LinearLayout.LayoutParams) {
            (vAdBlockL.layoutParams as LinearLayout.LayoutParams?)!!.bottomMargin =
                item.titleMargin.dp2px()
        }
        // 设置标题
        if (item.showTitle()) {
            // `TextUtils.isEmpty` is true for both null and "", so a block without a title image
            // falls back to the text title.
            if (TextUtils.isEmpty(item.img)) {
                vAdBlockTitle.visibility = View.VISIBLE
                vAdBlockTitle.text = item.title
                // The text title and the title image both use a fixed box of 345 by 24 dp,
                // whatever the block's own width.
                vAdBlockTitle.layoutParams?.width = 345.dp2px()
                vAdBlockTitle.layoutParams?.height = 24.dp2px()
                vAdBlockTitleImage.visibility = View.GONE
            } else {
                vAdBlockTitle.visibility = View.GONE
                vAdBlockTitleImage.visibility = View.VISIBLE
                vAdBlockTitleImage.layoutParams?.width = 345.dp2px()
                vAdBlockTitleImage.layoutParams?.height = 24.dp2px()
                // A tap on the title image reports position -1 and no content model, unlike slide
                // taps, which pass the slide index and its model.
                vAdBlockTitleImage.clickNoRepeat {
                    TrackUtils.onEvent("${item.flag}_click|${item.title}", item.trackPoint)
                    config.dataLoader?.onAdClick(item, -1, null)
                }
                Glide.with(vAdBlockTitleImage).load(item.img).into(vAdBlockTitleImage)
            }
        } else {
            vAdBlockTitle.visibility = View.GONE
            vAdBlockTitleImage.visibility = View.GONE
        }
        // The tag is the item the banner was started for. Rebinding the same item stops here, after
        // margins, background and title are refreshed, but before banner size, adapter, listener
        // and start. A view bound to another item, such as new data after a refresh, is set up
        // again.
        if (vAdBanner.tag === item) {
            // 已经开启banner，无需重复开启
            return
        }
        // The carousel size comes from the block model in dp, not from the individual ads.
        vAdBanner.layoutParams?.width = item.width.dp2px()
        vAdBanner.layoutParams?.height = item.height.dp2px()
        if (vAdBanner.layoutParams != null && vAdBanner.layoutParams is LinearLayout.LayoutParams) {
            (vAdBanner.layoutParams as LinearLayout.LayoutParams?)!!.bottomMargin =
                item.bottom.dp2px()
        }
        // Registers the banner with the activity's lifecycle, which is why the binder needs a
        // `FragmentActivity`.
        vAdBanner.addBannerLifecycleObserver(activity)
        // toMutableList copies adList, so the adapter does not share the model's list. A null
        // adList gives an empty banner.
        vAdBanner.setAdapter(AdBannerImageAdapter(item.adList.orEmpty().toMutableList(), bannerCornerRadius))
        // Comparing with `== true` treats a null setting the same as false.
        if (BCPageConfig.defaultAppearance.isShowIndicator == true) {
            // 显示indicator
            vAdBannerIndicator.visibility = View.VISIBLE
            // The false argument keeps the indicator in its own place in the layout instead of
            // attaching it inside the banner.
            vAdBanner.setIndicator(vAdBannerIndicator, false)
            vAdBannerIndicator.indicatorConfig.setNormalColor(
                BCPageConfig.defaultAppearance.indicatorNormalColor
            )
            vAdBannerIndicator.indicatorConfig.setSelectedColor(
                BCPageConfig.defaultAppearance.indicatorSelectedColor
            )
        } else {
            vAdBannerIndicator.visibility = View.GONE
        }
        // `model` is the tapped slide and `position` its index in the copied list. The event name
        // uses the slide's title, but the tracking point is the block's.
        vAdBanner.setOnBannerListener { model, position ->
            if (model.isNeedLogin) {
                // 需要登录时，登录完成后再执行点击
                BCPageConfig.retryHandler?.invoke {
                    TrackUtils.onEvent("${item.flag}_click|${model.title}", item.trackPoint)
                    config.dataLoader?.onAdClick(item, position, model)
                }
            } else {
                TrackUtils.onEvent("${item.flag}_click|${model.title}", item.trackPoint)
                config.dataLoader?.onAdClick(item, position, model)
            }
        }
        // `start` comes after the adapter, indicator and listener are set, and the tag is written
        // last.
        vAdBanner.start()

        // 标记绑定，防止重复开启Banner
        vAdBanner.tag = item
    }
}

/*
 * Binds the title strip of an ad-block list item. It sets the block's bottom margin, then shows a
 * text title (with an optional "more" button), an image title, or nothing. The logic lives in a
 * companion function that takes the more-button rule as a function argument; the abstract binder
 * inflates item_ad_block and passes its own isShowMoreBtn into it. Clicking the more button or the
 * image title logs a tracking event and then asks the config's dataLoader to load more data for
 * the block.
 */
package oms.mmc.bcpage.viewbinder

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import binder.ItemViewBinder
import oms.mmc.bcpage.R
import oms.mmc.bcpage.config.BCPageConfig
import com.melterio.sdk.code.item.base.RViewHolder
import oms.mmc.repository.dto.model.AdBlockModel
import com.bumptech.glide.Glide
import track.TrackUtils
import jf.clickNoRepeat
import util.DimenUtils

abstract class BaseAdBlockTitleViewBinder(
    val mActivity: FragmentActivity,
    val config: BCPageConfig
) : ItemViewBinder<AdBlockModel>() {

    companion object {
        /**
         * 封装 标题View的一些设置代码
         * @param mActivity
         * @param holder
         * @param item
         */
        fun setBaseAdBlockTitleBinder(
            mActivity: FragmentActivity,
            config: BCPageConfig,
            holder: RViewHolder,
            item: AdBlockModel,
            isShowMoreBtn: () -> Boolean
        ) {
            val lp = holder.findView<FrameLayout>(R.id.vAdBlockL)
            val tv = holder.findView<TextView>(R.id.vAdBlockTitle)
            val tvMore = holder.findView<TextView>(R.id.vAdBlockTitleMore)
            val ivTitle = holder.findView<ImageView>(R.id.vAdBlockTitleImage)
            //大广告位的底部margin设置
            if (lp.layoutParams != null) {
                // The margin is set only when the container's params are LinearLayout params; any
                // other kind is left as it is. titleMargin is in dp and is converted to pixels.
                if (lp.layoutParams is LinearLayout.LayoutParams) {
                    (lp.layoutParams as LinearLayout.LayoutParams).bottomMargin =
                        DimenUtils.dp2px(
                            item.titleMargin
                        )
                }
            }
            // When showTitle() is false, all three title views are hidden further down.
            if (item.showTitle()) {
                // A null or empty img selects the text title; any other value selects the image
                // title.
                if (TextUtils.isEmpty(item.img)) {
                    tv.visibility = View.VISIBLE
                    tv.text = item.title
                    // The ?.apply steps skip sizing when the view has no layout params yet; width
                    // and height are in dp.
                    tv.layoutParams?.apply {
                        this.width = DimenUtils.dp2px(item.width)
                    }
                    tv.layoutParams?.apply {
                        this.height = DimenUtils.dp2px(item.height)
                    }
                    // Either the binder's predicate or the item's own flag is enough to show the
                    // more button.
                    if (isShowMoreBtn() || item.showTitleMoreMenu()) {
                        tvMore.visibility = View.VISIBLE
                        tvMore.layoutParams?.apply {
                            this.width = DimenUtils.dp2px(item.width)
                        }
                        tvMore.layoutParams?.apply {
                            this.height = DimenUtils.dp2px(item.height)
                        }
                        tvMore.clickNoRepeat {
                            // The event name joins flag and title, so flag "a" with title "b"
                            // gives "a_click|b".
                            TrackUtils.onEvent(
                                "${item.flag}_click|${item.title}",
                                item.trackPoint
                            )
                            // If dataLoader is null, the click only records the tracking event.
                            config.dataLoader?.loadMoreData(item, -1, null)
                        }
                    } else {
                        tvMore.visibility = View.GONE
                    }
                    ivTitle.visibility = View.GONE
                } else {
                    tv.visibility = View.GONE
                    // In image mode the more button is hidden, and the image itself takes the
                    // more-button click handler.
                    tvMore.visibility = View.GONE
                    ivTitle.visibility = View.VISIBLE
                    ivTitle.layoutParams?.apply {
                        this.width = DimenUtils.dp2px(item.width)
                    }
                    ivTitle.layoutParams?.apply {
                        this.height = DimenUtils.dp2px(item.height)
                    }
                    ivTitle.clickNoRepeat {
                        TrackUtils.onEvent(
                            "${item.flag}_click|${item.title}",
                            item.trackPoint
                        )
                        config.dataLoader?.loadMoreData(item, -1, null)
                    }
                    Glide.with(ivTitle).load(item.img).into(ivTitle)
                }
            } else {
                tv.visibility = View.GONE
                tvMore.visibility = View.GONE
                ivTitle.visibility = View.GONE
            }
        }
    }

    /**
     * With this default, the more button appears only when item.showTitleMoreMenu() is true,
     * unless a subclass overrides this.
     */
    open fun isShowMoreBtn(): Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.item_ad_block
    }

    override fun onBindViewHolder(holder: RViewHolder, item: AdBlockModel) {
        // The method reference is called during each bind, so an override is checked for every
        // item.
        setBaseAdBlockTitleBinder(mActivity, config, holder, item, ::isShowMoreBtn)
    }

}

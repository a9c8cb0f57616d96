/*
 * Lays out a horizontal row of circular avatars loaded from URLs. Each call to setAvatarUrlList
 * discards the old children and adds one square 30dp ImageView per URL, in list order, which Glide
 * circle-crops.
 */
package com.velviria.bountycommunity.question.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.velviria.bountycommunity.R
import util.DimenUtils
import com.bumptech.glide.Glide

class AvatarListView(
    context: Context,
    attributeSet: AttributeSet,
) : LinearLayout(context, attributeSet) {

    init {
        orientation = HORIZONTAL
    }

    fun setAvatarUrlList(urlList: List<String>) {
        // Clearing first means repeated calls replace the row instead of appending to it.
        removeAllViews()
        val imgWidthPx = DimenUtils.dp2px(30)
        val innerPadding = DimenUtils.dp2px(1)
        val layoutParams = ViewGroup.MarginLayoutParams(imgWidthPx, imgWidthPx)
        urlList.forEachIndexed { index, url ->
            if (index > 0) {
                // Every avatar after the first gets a negative start margin so that it overlaps
                // the one before it by 10dp.
                layoutParams.marginStart = DimenUtils.dp2px(-10)
            } else {
                layoutParams.marginStart = 0
            }
            val imageView = ImageView(context).also {
                it.setPadding(innerPadding, innerPadding, innerPadding, innerPadding)
                // The 1dp padding lets this white round background show as a thin ring around the
                // cropped image.
                it.setBackgroundResource(R.drawable.community_white_round)
            }
            addView(imageView, layoutParams)
            Glide.with(imageView).load(url).circleCrop().into(imageView)
        }
    }

}

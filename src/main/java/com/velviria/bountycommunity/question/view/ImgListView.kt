/*
 * Shows up to six question images in fixed slots and opens a full-screen viewer when one is
 * tapped. setImageList sorts the beans and sets each slot to visible, gone or invisible. It then
 * loads every visible slot with Glide and stores the URL in the view tag, which the click handler
 * reads back, so previews work only after setImageList has run.
 */
package com.velviria.bountycommunity.question.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.lxj.xpopup.util.SmartGlideImageLoader
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.QuestionDetailImgBean
import com.velviria.bountycommunity.databinding.ViewQuestionDetailImgListBinding
import jf.ClickUtils
import com.lxj.xpopup.XPopup

class ImgListView(
    context: Context,
    attributeSet: AttributeSet,
) : ConstraintLayout(context, attributeSet) {

    private val binding = ViewQuestionDetailImgListBinding.bind(
            LayoutInflater.from(context)
                    .inflate(R.layout.view_question_detail_img_list, this, true)
    )

    /**
     * Slot order here is display order, so index 0 shows the first image after sorting.
     */
    private val imageViewList = ArrayList<ImageView>(6)

    init {
        imageViewList.add(binding.ivImage1)
        imageViewList.add(binding.ivImage2)
        imageViewList.add(binding.ivImage3)
        imageViewList.add(binding.ivImage4)
        imageViewList.add(binding.ivImage5)
        imageViewList.add(binding.ivImage6)
        imageViewList.forEach { imageView ->
            ClickUtils.onClick(imageView) { previewImage(imageView) }
        }
    }

    private fun previewImage(imageView: ImageView) {
        val image = imageView.tag
        // Slots with a null tag open nothing when tapped.
        if (image is String && image.isNotEmpty()) {
            XPopup.Builder(context).hasShadowBg(false).hasStatusBar(false)
                    .asImageViewer(imageView, image, SmartGlideImageLoader()).isShowSaveButton(false).show()
        }
    }

    fun setImageList(imgList: List<QuestionDetailImgBean>) {
        // Sorted ascending by sort; any images past the sixth are dropped by the break below.
        val list = imgList.sortedBy { it.sort }
        val size = list.size
        if (size <= 3) {
            for (index in 2 until imageViewList.size) {
                imageViewList[index].isGone = true
            }
            // Slot 2 is shown again first, since a reused view may hold it invisible.
            binding.ivImage2.isVisible = true
            if (list.size == 3) {
                binding.ivImage3.isVisible = true
            } else if (list.size == 2) {
                binding.ivImage3.isGone = true
            } else {
                // For zero or one image, slot 2 is made invisible rather than gone so it still
                // holds its space; slot 1 is not changed here.
                binding.ivImage2.isInvisible = true
            }
        } else {
            // Four to six images: for example, five images show slots 1 to 5 and leave slot 6
            // invisible, keeping the grid positions.
            for (index in imageViewList.indices) {
                if (index < list.size) {
                    imageViewList[index].isVisible = true
                } else {
                    imageViewList[index].isInvisible = true
                }
            }
        }
        for (index in list.indices) {
            if (index >= imageViewList.size) {
                break
            }
            val imageView = imageViewList[index]
            // Only visible slots load an image and get a tag; the others get a null tag so that
            // previewImage ignores them.
            if (imageView.isVisible) {
                Glide.with(imageView).load(list[index].image).into(imageView)
                imageView.tag = list[index].image

            } else {
                imageView.tag = null
            }
        }
    }

}

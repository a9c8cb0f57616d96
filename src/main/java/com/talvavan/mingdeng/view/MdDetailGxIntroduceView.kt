/*
 * Fills an introduction card from either a single lamp or a lamp group: a title, a description, a
 * function text, a suitable-for text and a lamp image. The layout, background and 30 dp padding
 * are applied in init, so the child views exist as soon as construction ends. Data may arrive
 * before or after onFinishInflate. The setup methods only store it until the inflated flag is set,
 * and onFinishInflate then binds whatever was stored.
 */
package com.talvavan.mingdeng.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvavan.mingdeng.R
import com.talvavan.mingdeng.model.GroupLampDetailData
import com.talvavan.mingdeng.model.LampDetailData
import oms.mmc.util.DensityUtil
import imageloader.ImageLoader

class MdDetailGxIntroduceView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val titleView: TextView
    private val descriptionView: TextView
    private val functionView: TextView
    private val adaptView: TextView
    private val lampImage: ImageView

    /**
     * This is set only in onFinishInflate. While it is false, setupLampData and setupGroupLampData
     * only store their argument.
     */
    private var inflated = false
    private var lampData: LampDetailData? = null
    private var groupLampData: GroupLampDetailData? = null



    init {
        LayoutInflater.from(context).inflate(R.layout.qfmd_view_detail_gx_layout, this, true)
        setBackgroundResource(R.drawable.qfmd_detail_gx_content_bg)
        val padding = DensityUtil.dpToPx(context, 30f)
        setPadding(padding, padding, padding, padding)
        lampImage = findViewById(R.id.MdDetail_tvGxLampImg)
        titleView = findViewById(R.id.MdDetail_tvGxTitle)
        descriptionView = findViewById(R.id.MdDetail_tvGxDescriptionValue)
        functionView = findViewById(R.id.MdDetail_tvGxFunctionValue)
        adaptView = findViewById(R.id.MdDetail_tvGxAdaptValue)
    }

    /**
     * Both models are applied in turn, so when both are set the group values overwrite the single
     * lamp's values in every field. When neither is set, nothing changes.
     */
    fun bindData() {
        lampData?.let {
            titleView.text = it.profile
            descriptionView.text = it.desc
            functionView.text = it.effect
            adaptView.text = it.target
            // The image load casts context to Activity and shows the default lamp drawable while
            // it waits.
            ImageLoader.getInstance().loadImage(context as Activity, it.image, lampImage, R.drawable.qifu_lamp_default)
        }
        groupLampData?.let {
            titleView.text = it.profile
            descriptionView.text = it.desc
            functionView.text = it.effect
            adaptView.text = it.target
            ImageLoader.getInstance().loadImage(context as Activity, it.image, lampImage, R.drawable.qifu_lamp_default)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        inflated = true
        bindData()
    }

    fun setupLampData(lampDetailData: LampDetailData) {
        this.lampData = lampDetailData
        if (inflated) {
            bindData()
        }
    }

    fun setupGroupLampData(lampDetailData: GroupLampDetailData) {
        this.groupLampData = lampDetailData
        if (inflated) {
            bindData()
        }
    }

}

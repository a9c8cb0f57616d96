/*
 * Shows one pillar as a title, a stem text and a branch text, and reports taps on either text to
 * its owner. The owner configures it with the chainable setters, which set defaults, the tap
 * callback and the next picker in the chain. The selected stem and branch are kept apart from the
 * defaults. Every change to a selection redraws the texts through refreshViews, and an empty
 * selection falls back to showing the default in hint style.
 */
package oms.mmc.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import oms.mmc.R

class SiZhuDateSingleZhuPickerView (context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private val titleView: TextView
    private val ganView: TextView
    private val zhiView: TextView

    /**
     * Each assignment redraws both texts, so callers never need to refresh after setting it.
     */
    var selectedGan = ""
        set(value) {
            field = value
            refreshViews()
        }
    var selectedZhi = ""
        set(value) {
            field = value
            refreshViews()
        }
    /**
     * Defaults are only displayed as hints and are never reported as a selection.
     */
    private var defaultGan = ""
    private var defaultZhi = ""

    var nextHandlePicker: SiZhuDateSingleZhuPickerView? = null
        /**
         * Can only be set through setNextHandlePicker.
         */
        private set

    private var clickCallback: ((Boolean) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.oms_mmc_date_time_sizhu_single_zhu, this, true)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        titleView = findViewById(R.id.SiZhuTimePickerSingleTvTitle)
        ganView = findViewById(R.id.SiZhuTimePickerSingleTvGan)
        zhiView = findViewById(R.id.SiZhuTimePickerSingleTvZhi)

        // The title comes from the zhu_title XML attribute, and the typed array is recycled right
        // after it is read.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.SiZhuDateSingleZhuPickerView)
        titleView.text = typeArray.getString(R.styleable.SiZhuDateSingleZhuPickerView_zhu_title)
        typeArray.recycle()

        ganView.setOnClickListener {
            // true marks a tap on the stem and false a tap on the branch, which is the flag
            // showOptions receives.
            clickCallback?.invoke(true)
        }
        zhiView.setOnClickListener {
            clickCallback?.invoke(false)
        }
    }

    /**
     * With both selections empty, the views show the defaults in hint style.
     */
    fun clearSelection() {
        selectedGan = ""
        selectedZhi = ""

        refreshViews()
    }

    /**
     * Copies the defaults into the selection, so they are drawn as chosen and pass the empty check
     * in confirmSelection.
     */
    fun restoreDefault() {
        selectedGan = defaultGan
        selectedZhi = defaultZhi

        refreshViews()
    }

    fun setClickCallback(callback: (gan: Boolean) -> Unit): SiZhuDateSingleZhuPickerView {
        this.clickCallback = callback
        return this
    }

    /**
     * 添加下一个选择
     */
    fun setNextHandlePicker(picker: SiZhuDateSingleZhuPickerView): SiZhuDateSingleZhuPickerView {
        this.nextHandlePicker = picker
        return this
    }

    /**
     * The selection is left unchanged. The refresh only makes empty slots show the new default.
     */
    fun setDefaults(gan: String, zhi: String): SiZhuDateSingleZhuPickerView {
        this.defaultGan = gan
        this.defaultZhi = zhi

        refreshViews()
        return this
    }

    fun refreshViews() {
        if (selectedGan.isEmpty()) {
            ganView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_single_ganzhi_bg_normal)
            ganView.setTextColor(context.resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_color_hint))
            // When no default is set, a fixed fallback character is shown instead.
            ganView.text = defaultGan.ifEmpty { "甲" }
        } else {
            ganView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_single_ganzhi_bg_selected)
            ganView.setTextColor(context.resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_color_normal))
            ganView.text = selectedGan
        }

        if (selectedZhi.isEmpty()) {
            zhiView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_single_ganzhi_bg_normal)
            zhiView.setTextColor(context.resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_color_hint))
            zhiView.text = defaultZhi.ifEmpty { "子" }
        } else {
            zhiView.setBackgroundResource(R.drawable.oms_mmc_date_time_sizhu_single_ganzhi_bg_selected)
            zhiView.setTextColor(context.resources.getColor(R.color.oms_mmc_date_time_picker_sizhu_color_normal))
            zhiView.text = selectedZhi
        }
    }
}

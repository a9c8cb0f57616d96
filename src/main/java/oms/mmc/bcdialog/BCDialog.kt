/*
 * Shows a centered popup whose background image, size, close button and click handling come from a
 * BCData item, while BCConfig supplies the tracking prefix, close icon, state updates and hooks.
 * showDialog builds the XPopup with the back-press and outside-touch rules from data and displays
 * this view. onCreate then lays out the views, and onShow runs the optional show callback.
 * Showing, closing and clicking each report a tracking event and call config.updateState.
 * Close-button options are read from the JSON in data.extendStr, which is parsed once and kept on
 * data.json.
 */
package oms.mmc.bcdialog

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.lxj.xpopup.core.CenterPopupView

import bcconfig.BCConfig

import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup

import jf.ClickUtils
import util.DimenUtils

import me.jessyan.autosize.utils.ScreenUtils

import oms.mmc.bcpage.R
import oms.mmc.repository.dto.model.BCData

import org.json.JSONObject

import track.TrackUtils

import wg.JsonHolder

@SuppressLint("ViewConstructor")
open class BCDialog(
        var activity: FragmentActivity,
        var config: BCConfig,
        var data: BCData
) : CenterPopupView(activity) {
    /**
     * Runs from onShow after the superclass has shown the popup; when it is null, nothing runs.
     */
    private var onShowCallback: (() -> Unit)? = null
    /**
     * Size applied to the background and its container in onCreate; both stay 0 until onCreate
     * runs.
     */
    var widthDP = 0
    var heightDP = 0

    override fun getImplLayoutId(): Int = R.layout.dialog_background_control

    fun setOnShowCallback(callback: (() -> Unit)?) {
        onShowCallback = callback
    }

    override fun onCreate() {
        super.onCreate()
        reportEvent("show")
        config.updateState()
        val vDialogBg = findViewById<ImageView>(R.id.vDialogBg)
        var vDialogClose = findViewById<ImageView>(R.id.vDialogClose)
        var vDialogLeftClose = findViewById<ImageView>(R.id.vDialogLeftClose)
        var vDialogRightClose = findViewById<ImageView>(R.id.vDialogRightClose)
        val vDialogSvgContainer = findViewById<FrameLayout>(R.id.vDialogSvgContainer)
        widthDP = data.getWidthDp(DimenUtils.dp2px(345))
        heightDP = data.getHeightDp(DimenUtils.dp2px(345))
        // 原图比例大于屏幕高的0.8，则等比缩放
        val maxHeight = ScreenUtils.getScreenSize(activity)[1] * 0.8f
        // Scaling keeps the aspect ratio. With a 2000-high screen the cap is 1600, so 1000x2000
        // becomes 800x1600. Width is computed first because it needs the old height.
        if (heightDP > maxHeight) {
            widthDP = (widthDP * maxHeight / heightDP).toInt()
            heightDP = maxHeight.toInt()
        }
        vDialogBg.layoutParams.width = widthDP
        vDialogBg.layoutParams.height = heightDP
        vDialogSvgContainer.layoutParams.width = widthDP
        vDialogSvgContainer.layoutParams.height = heightDP
        Glide.with(vDialogBg).load(data.img).into(vDialogBg)
        // The image and its container share one listener, so a tap on either one runs
        // onDialogClick.
        ClickUtils.setClickListener(vDialogBg, clickListener)
        ClickUtils.setClickListener(vDialogSvgContainer, clickListener)
        if (!data.isCloseButtonShow) {
            vDialogClose.visibility = View.GONE
            vDialogLeftClose.visibility = View.GONE
            vDialogRightClose.visibility = View.GONE
        } else {
            // 展示关闭按钮
            // 判断关闭按钮出现的位置
            val showLeftClose = readExtend<Boolean>("showLeftClose") ?: false
            val showRightClose = readExtend<Boolean>("showRightClose") ?: false
            // 关闭按钮尺寸
            val closeWidth = DimenUtils.dp2px(readExtend<Int>("closeWidth") ?: 25)
            val closeHeight = DimenUtils.dp2px(readExtend<Int>("closeHeight") ?: 25)
            if (showLeftClose) {
                vDialogClose.visibility = View.GONE
                vDialogLeftClose.visibility = View.VISIBLE
                // The opposite side button is made INVISIBLE rather than GONE and gets the same
                // size, so it still takes up matching space in the layout.
                vDialogRightClose.visibility = View.INVISIBLE
                vDialogRightClose.layoutParams.width = closeWidth
                vDialogRightClose.layoutParams.height = closeHeight
                // Reassigning vDialogClose makes the sizing, icon and click handler below apply to
                // the chosen button.
                vDialogClose = vDialogLeftClose
            } else if (showRightClose) {
                vDialogClose.visibility = View.GONE
                vDialogLeftClose.visibility = View.INVISIBLE
                vDialogRightClose.visibility = View.VISIBLE
                vDialogLeftClose.layoutParams.width = closeWidth
                vDialogLeftClose.layoutParams.height = closeHeight
                vDialogClose = vDialogRightClose
            } else {
                vDialogClose.visibility = View.VISIBLE
                vDialogLeftClose.visibility = View.GONE
                vDialogRightClose.visibility = View.GONE
            }
            vDialogClose.layoutParams.width = closeWidth
            vDialogClose.layoutParams.height = closeHeight
            val closeUrl = readExtend<String>("closeUrl") ?: ""
            if (TextUtils.isEmpty(closeUrl)) {
                vDialogClose.setImageResource(config.closeIconRes())
            } else {
                Glide.with(vDialogClose).load(closeUrl).into(vDialogClose)
            }
            ClickUtils.setClickListener(vDialogClose) {
                reportEvent("close")
                this.config.updateState()
                dismiss()
            }
        }

        // Runs last so the hook sees fully configured views. The cast requires the layout root to
        // be a ConstraintLayout.
        config.viewCreatedListener()?.invoke(this, contentView as ConstraintLayout)
    }

    fun showDialog() {
        val builder = XPopup.Builder(context)
                .dismissOnBackPressed(data.isDismissOnBackPressed)
                .dismissOnTouchOutside(data.isDismissOnTouchOutside)
        config.beforeShow()
        builder.setPopupCallback(null)
                .asCustom(this)
                .show()
    }

    override fun onShow() {
        super.onShow()
        onShowCallback?.invoke()
    }

    fun reportEvent(event: String) {
        // The event name is the config prefix, the event ("show", "close" or "click") and
        // data.title joined together, sent with data.trackPoint.
        TrackUtils.onEvent(config.trackPrefix() + event + "" + data.title, data.trackPoint)
    }

    // Reads a typed value from the extend JSON, parsing and caching it on first use
    private inline fun <reified T> readExtend(key: String): T? {
        if (data.json == null) {
            data.json = JsonHolder()
        }
        val json = data.json ?: return null
        val extendStr = data.extendStr
        // With no extend string every key yields null, so callers fall back to their defaults.
        if (TextUtils.isEmpty(extendStr)) {
            return null
        }
        // A malformed string, or a value of another type such as 25.5 for closeWidth (read as a
        // Double), throws and yields null. After a parse failure the object stays unset, so the
        // next call parses again.
        return try {
            if (json.getJsonObject() == null) {
                json.setJsonObject(JSONObject(extendStr))
            }
            json.getJsonObject()?.opt(key) as T?
        } catch (e: Exception) {
            null
        }
    }

    private val clickListener = View.OnClickListener {
        onDialogClick(it)
    }

    private fun onDialogClick(view: View) {
        // openDialogAction may be null, which only skips its call; the click is still tracked and
        // the dialog is still dismissed.
        this.config.markClicked(true)
        reportEvent("click")
        this.config.openDialogAction?.invoke(activity, data)
        this.config.updateState()
        dismiss()
    }
}

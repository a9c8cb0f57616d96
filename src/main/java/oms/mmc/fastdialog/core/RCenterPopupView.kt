/*
 * Centre popup that inflates a view binding of type VB, keeps its root as contentView and adds it
 * centred in the centre container.
 */
package oms.mmc.fastdialog.core

import android.content.Context
import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.lxj.xpopup.core.CenterPopupView
import viewbinding.ViewBindingInflater

@SuppressLint("ViewConstructor")
open class RCenterPopupView<VB : ViewBinding> protected constructor(context: Context) : CenterPopupView(context) {
    lateinit var viewBinding: VB

    override fun addInnerContent() {
        viewBinding = ViewBindingInflater.inflate(this, LayoutInflater.from(context), centerPopupContainer)!! as VB
        contentView = viewBinding.root
        // The cast needs the root to already carry FrameLayout.LayoutParams; setting gravity to
        // CENTER then centres the content inside the container.
        val params = contentView.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.CENTER
        centerPopupContainer.addView(contentView, params)
    }
}

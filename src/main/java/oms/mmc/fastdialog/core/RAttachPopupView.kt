/*
 * Attach-style popup whose content comes from a view binding of type VB, inflated by
 * ViewBindingInflater and placed in the attach container.
 */
package oms.mmc.fastdialog.core

import android.content.Context
import android.annotation.SuppressLint
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.lxj.xpopup.core.AttachPopupView
import viewbinding.ViewBindingInflater

@SuppressLint("ViewConstructor")
open class RAttachPopupView<VB : ViewBinding> protected constructor(context: Context) : AttachPopupView(context) {
    /**
     * Assigned only in addInnerContent; reading it sooner throws.
     */
    lateinit var viewBinding: VB

    override fun addInnerContent() {
        viewBinding = ViewBindingInflater.inflate(this, LayoutInflater.from(context), attachPopupContainer)!! as VB
        attachPopupContainer.addView(viewBinding.root)
    }
}

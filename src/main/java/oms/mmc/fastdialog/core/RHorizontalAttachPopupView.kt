/*
 * Horizontal attach popup whose content is a view binding of type VB, inflated by
 * ViewBindingInflater and added to the attach container.
 */
package oms.mmc.fastdialog.core

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.lxj.xpopup.core.HorizontalAttachPopupView
import viewbinding.ViewBindingInflater

@SuppressLint("ViewConstructor")
open class RHorizontalAttachPopupView<VB : ViewBinding>(context: Context) : HorizontalAttachPopupView(context) {
    /**
     * Assigned only in addInnerContent; reading it sooner throws.
     */
    lateinit var viewBinding: VB

    override fun addInnerContent() {
        viewBinding = ViewBindingInflater.inflate(this, LayoutInflater.from(context), attachPopupContainer)!! as VB
        attachPopupContainer.addView(viewBinding.root)
    }
}

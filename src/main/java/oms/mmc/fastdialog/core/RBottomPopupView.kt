/*
 * Bottom-sheet popup whose content comes from a view binding of type VB, inflated by
 * ViewBindingInflater and placed in the bottom container.
 */
package oms.mmc.fastdialog.core

import android.content.Context
import android.annotation.SuppressLint
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.lxj.xpopup.core.BottomPopupView
import viewbinding.ViewBindingInflater

@SuppressLint("ViewConstructor")
open class RBottomPopupView<VB : ViewBinding> protected constructor(context: Context) : BottomPopupView(context) {
    lateinit var viewBinding: VB

    override fun addInnerContent() {
        // The !! throws if the inflater yields null, and viewBinding stays unset until this line
        // runs.
        viewBinding = ViewBindingInflater.inflate(this, LayoutInflater.from(context), bottomPopupContainer)!! as VB
        bottomPopupContainer.addView(viewBinding.root)
    }
}

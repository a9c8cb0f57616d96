/*
 * Drawer popup whose content is a view binding of type VB, inflated by ViewBindingInflater into
 * the drawer content container. Unlike the attach, bottom and centre variants, its constructor is
 * public.
 */
package oms.mmc.fastdialog.core

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.lxj.xpopup.core.DrawerPopupView
import viewbinding.ViewBindingInflater

@SuppressLint("ViewConstructor")
open class RDrawerPopupView<VB : ViewBinding>(context: Context) : DrawerPopupView(context) {
    lateinit var viewBinding: VB

    override fun addInnerContent() {
        viewBinding = ViewBindingInflater.inflate(this, LayoutInflater.from(context), drawerContentContainer)!! as VB
        drawerContentContainer.addView(viewBinding.root)
    }
}

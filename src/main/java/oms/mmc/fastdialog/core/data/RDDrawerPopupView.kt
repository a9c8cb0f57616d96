/*
 * Drawer popup whose content is a data binding inflated from implLayoutId and added to the drawer
 * content container; its constructor is public.
 */
package oms.mmc.fastdialog.core.data

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.lxj.xpopup.core.DrawerPopupView

@SuppressLint("ViewConstructor")
open class RDDrawerPopupView<DB : ViewDataBinding>(context: Context) : DrawerPopupView(context) {
    /**
     * Set only in addInnerContent; reading it sooner throws.
     */
    lateinit var binding: DB

    override fun addInnerContent() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), implLayoutId, drawerContentContainer, false)
        drawerContentContainer.addView(binding.root)
    }
}

/*
 * Bottom popup that inflates implLayoutId through DataBindingUtil and adds the binding root to the
 * bottom container.
 */
package oms.mmc.fastdialog.core.data

import android.content.Context
import android.annotation.SuppressLint
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.lxj.xpopup.core.BottomPopupView

@SuppressLint("ViewConstructor")
open class RDBottomPopupView<DB : ViewDataBinding> protected constructor(context: Context) : BottomPopupView(context) {
    lateinit var binding: DB

    override fun addInnerContent() {
        // Passing the container with false gives the root layout params without attaching it; the
        // next line does the attaching.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), implLayoutId, bottomPopupContainer, false)
        bottomPopupContainer.addView(binding.root)
    }
}

/*
 * Horizontal attach popup that inflates implLayoutId as a data binding and adds its root to the
 * attach container.
 */
package oms.mmc.fastdialog.core.data

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.lxj.xpopup.core.HorizontalAttachPopupView

@SuppressLint("ViewConstructor")
open class RDHorizontalAttachPopupView<DB : ViewDataBinding>(context: Context) : HorizontalAttachPopupView(context) {
    lateinit var binding: DB

    override fun addInnerContent() {
        // Inflating unattached and then calling addView attaches the root once, with params from
        // the container.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            implLayoutId,
            attachPopupContainer,
            false,
        )
        attachPopupContainer.addView(binding.root)
    }
}

/*
 * Attach popup whose content is a data binding inflated from implLayoutId and added to the attach
 * container.
 */
package oms.mmc.fastdialog.core.data

import android.content.Context
import android.annotation.SuppressLint
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.lxj.xpopup.core.AttachPopupView

@SuppressLint("ViewConstructor")
open class RDAttachPopupView<DB : ViewDataBinding> protected constructor(context: Context) : AttachPopupView(context) {
    lateinit var binding: DB

    override fun addInnerContent() {
        // attachToParent is false, so the root is not attached yet and the explicit addView below
        // adds it exactly once.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            implLayoutId,
            attachPopupContainer,
            false,
        )
        attachPopupContainer.addView(binding.root)
    }
}

/*
 * Centre popup that inflates implLayoutId as a data binding of type DB, keeps its root as
 * contentView and adds it centred.
 */
package oms.mmc.fastdialog.core.data

import android.content.Context
import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
open class RDCenterPopupView<DB : ViewDataBinding> protected constructor(context: Context) : CenterPopupView(context) {
    lateinit var binding: DB

    override fun addInnerContent() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), implLayoutId, centerPopupContainer, false)
        contentView = binding.root
        // The cast requires the root to carry FrameLayout.LayoutParams; gravity CENTER then places
        // the content in the middle of the container.
        val params = contentView.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.CENTER
        centerPopupContainer.addView(contentView, params)
    }
}

/*
 * Position popup that only declares a lateinit data binding; nothing here overrides
 * addInnerContent to assign it.
 */
package oms.mmc.fastdialog.core.data

import android.annotation.SuppressLint
import android.content.Context
import androidx.databinding.ViewDataBinding
import com.lxj.xpopup.core.PositionPopupView

@SuppressLint("ViewConstructor")
open class RDPositionPopupView<DB : ViewDataBinding>(context: Context) : PositionPopupView(context) {
    lateinit var binding: DB
}

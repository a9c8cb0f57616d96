/*
 * Position popup that only declares a lateinit view binding; nothing here overrides
 * addInnerContent to assign it.
 */
package oms.mmc.fastdialog.core

import android.annotation.SuppressLint
import android.content.Context
import androidx.viewbinding.ViewBinding
import com.lxj.xpopup.core.PositionPopupView

@SuppressLint("ViewConstructor")
open class RPositionPopupView<VB : ViewBinding>(context: Context) : PositionPopupView(context) {
    lateinit var viewBinding: VB
}

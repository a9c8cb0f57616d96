package com.velviria.bountycommunity.bazi.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RadioGroup

open class CommonRadioGroup(context: Context, set: AttributeSet?) : RadioGroup(context, set) {

    /**
     * Set on ACTION_UP and cleared once a checked change has been forwarded or the touch's click has run.
     */
    var isUserTouched: Boolean = false

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The flag is set before super dispatches the event, so it is already true when the
        // button's click checks it. Calls to check() from code made without a touch are not
        // forwarded.
        if (ev?.action == MotionEvent.ACTION_UP) {
            isUserTouched = true
            val handled = super.dispatchTouchEvent(ev)
            post { isUserTouched = false }
            return handled
        }
        return super.dispatchTouchEvent(ev)
    }

    // Forwards only the checked changes that follow a user touch
    interface OnUserCheckedChangeListener : RadioGroup.OnCheckedChangeListener {
        fun onUserCheckedChanged(radioGroup: RadioGroup, checkId: Int) {
        }

        /**
         * Attached to any other RadioGroup type, this listener never forwards anything.
         */
        override fun onCheckedChanged(radioGroup: RadioGroup, checkId: Int) {
            if (radioGroup is CommonRadioGroup) {
                if (radioGroup.isUserTouched) {
                    onUserCheckedChanged(radioGroup, checkId)
                    radioGroup.isUserTouched = false
                }
            }
        }
    }
}

/*
 * As soon as the launcher is built, it sets the window to resize above the keyboard; release hides
 * the keyboard through the root view's window token.
 */
package com.melterio.sdk.util.keyboard

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity

/** Lets the page resize above the keyboard; release() puts the keyboard away. */
class KeyBoardLauncher(private val rootView: View, activity: FragmentActivity) {

    init {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    fun release() {
        val imm = rootView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 hides the keyboard even when it was shown explicitly.
        imm.hideSoftInputFromWindow(rootView.windowToken, 0)
    }
}

/*
 * A BasePage that runs initialize as soon as it is constructed.
 */
package com.melterio.sdk.code.ui.chat

import android.view.View
import com.melterio.sdk.base.impl.BasePage
import com.melterio.sdk.code.impl.MsgComponent

class ChatPage(rootView: View, msgComponent: MsgComponent) : BasePage(rootView, msgComponent) {

    init {
        initialize()
    }
}

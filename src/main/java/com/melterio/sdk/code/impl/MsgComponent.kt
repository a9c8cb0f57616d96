/*
 * The media controller is fixed at construction, while the bottom-input listener stays null until
 * someone sets it.
 */
package com.melterio.sdk.code.impl

import launcher.SocketLauncher
import listener.BottomActionListener

/** What the message page reaches of the rest of the chat: the bottom input and the socket's media requests. */
class MsgComponent(val mediaController: SocketLauncher.MediaController) {
    var bottomActionListener: BottomActionListener? = null
}

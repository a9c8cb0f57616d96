/*
 * Maps each kind of socket message to the integer code that its msg_type field carries.
 */
package com.melterio.sdk.socket.type

/** Value of `msg_type` in a socket message's data. */
enum class MsgType(val code: Int) {
    TEXT(1), IMAGE(2), PAY_SERVER(4), WARN_TIP(5), RECOMMEND_SERVER(6), REWARD(7), PAGE_JUMP_TIP(8)
}

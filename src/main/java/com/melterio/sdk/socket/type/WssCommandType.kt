/*
 * Names each socket frame command by the exact string that a frame carries in its type field.
 */
package com.melterio.sdk.socket.type

/** Value of `type` in a socket frame. */
enum class WssCommandType(val value: String) {
    MSG_LIST("msg_list"), ROOM_INFO("room_info"), SEND_MSG_LIMIT("send_msg_limit"),
    VOICE_COMPLETE("voice_complete"), HIGH_SERVICE_INFO("high_service_info")
}

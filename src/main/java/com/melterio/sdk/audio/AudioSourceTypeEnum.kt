/*
 * Gives each audio source kind the string code it is identified by.
 */
package com.melterio.sdk.audio

enum class AudioSourceTypeEnum(val code: String) {
    FREE_CHAT_ROOM("1")
}

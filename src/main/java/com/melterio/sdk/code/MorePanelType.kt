/*
 * Gives each panel entry an integer code, with the picture entry at 0.
 */
package com.melterio.sdk.code

/** Entries of the chat's "more" panel, by their place in it. */
enum class MorePanelType(val code: Int) {
    PICTURE(0)
}

/*
 * Serializable record of a clicked button, its source and message id.
 */
package com.melterio.sdk.socket.model

import java.io.Serializable

data class ClickModel(
        val source: String,
        val button: String,
        val msg_id: String
) : Serializable

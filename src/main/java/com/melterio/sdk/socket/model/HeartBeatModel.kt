/*
 * Heartbeat message with type and time strings; data defaults to an empty model.
 */
package com.melterio.sdk.socket.model

import java.io.Serializable

data class HeartBeatModel(
        val type: String,
        val time: String,
        val data: EmptyModel = EmptyModel()
) : Serializable

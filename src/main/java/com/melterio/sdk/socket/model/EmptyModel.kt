/*
 * A model with no fields, so Gson can read any object into it and keeps nothing.
 */
package com.melterio.sdk.socket.model

import java.io.Serializable

class EmptyModel : Serializable

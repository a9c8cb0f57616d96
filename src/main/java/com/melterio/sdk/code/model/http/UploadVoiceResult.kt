/*
 * Data of the voice upload: the url it returns, or null when absent.
 */
package com.melterio.sdk.code.model.http

import java.io.Serializable

class UploadVoiceResult : Serializable {
    var url: String? = null
}

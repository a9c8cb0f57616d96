package com.weldano.ziwei.ext

import org.json.JSONException
import org.json.JSONObject

/** The JSON object the text holds, or null when it holds none. */
fun parseJsonObject(text: String?): JSONObject? = try {
    text?.let { JSONObject(it) }
} catch (e: JSONException) {
    null
}

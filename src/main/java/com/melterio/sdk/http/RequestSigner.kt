/*
 * Supplies the pieces of a gateway request's signing: an HTTP date in GMT, a signature string and
 * an OS description.
 */
package com.melterio.sdk.http

import android.os.Build
import android.util.Base64
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Signs gateway requests: the request line and date, keyed with the app's access key */
object RequestSigner {

    /**
     * Locale.US keeps English day and month names on any device locale, and a new formatter is
     * built for each call.
     */
    fun date(): String = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date())

    fun sign(accessKeyId: String, method: String, path: String?, protocol: String, accessKeySecret: String, date: String): String {
        // The fields are joined with newlines in this fixed order, and the secret is part of the
        // hashed text.
        val text = "$method\n$path\n$protocol\n$date\n$accessKeySecret"
        val digest = MessageDigest.getInstance("SHA-256").digest(text.toByteArray())
        // The result is the key id, a colon, then the Base64 SHA-256 digest, with NO_WRAP keeping
        // it on one line.
        return accessKeyId + ":" + Base64.encodeToString(digest, Base64.NO_WRAP)
    }

    fun systemString(): String = "Android " + Build.VERSION.RELEASE
}

/*
 * Turns seconds into text in three forms: a date and time in the device's default zone and locale,
 * an h:mm:ss duration, and a countdown appended to a caller's SpanBuilder.
 */
package util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeFormatter {
    /** Epoch seconds as "yyyy-MM-dd HH:mm" */
    fun formatTime(seconds: Long): String = formatDate("yyyy-MM-dd HH:mm", seconds * 1000)

    /** A length of time in seconds as "H:mm:ss" */
    /** The prefix, then the seconds left as h:mm:ss */
    fun formatCountdown(prefix: SpanBuilder, seconds: Long): CharSequence = prefix.append(format(seconds))

    /**
     * Hours are not wrapped, so 90061 seconds gives "25:01:01".
     */
    fun format(seconds: Long): String = String.format(Locale.getDefault(), "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)

    fun formatDate(pattern: String, millis: Long): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
}

package util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeFormatter {
    /** Epoch seconds as "yyyy-MM-dd HH:mm" */
    fun formatTime(seconds: Long): String = formatDate("yyyy-MM-dd HH:mm", seconds * 1000)

    fun formatDate(pattern: String, millis: Long): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
}

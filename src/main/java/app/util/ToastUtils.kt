/*
 * Turns yyyy-MM-dd server dates into the device's medium date style, and returns the raw text
 * whenever parsing fails.
 */
package app.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

// Dates as the server sends them (yyyy-MM-dd) and as the screens show them.
object ToastUtils {
    // The server's date format, made on first use.
    var dateFormat: DateFormat? = null

    // A server date in the device's medium date style; text that is no such date is shown as it is.
    fun formatDateForDisplay(date: String): String = try {
        // A fresh parser in the device locale is built on every call. Only a leading date must
        // parse, because parse ignores any trailing text.
        val parsed = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date)
        if (parsed == null) date else DateFormat.getDateInstance(DateFormat.MEDIUM).format(parsed)
    } catch (e: Exception) {
        // Text that does not start with a date makes parse throw, and that text is returned
        // unchanged.
        date
    }
}

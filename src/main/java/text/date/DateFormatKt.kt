/*
 * Formats a Date through a new SimpleDateFormat on each call; when arguments are omitted, it uses
 * a default pattern and the device's default locale.
 */
package text.date

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal fun Date.formatDate(pattern: String, locale: Locale): String {
    val sf = SimpleDateFormat(pattern, locale)
    return sf.format(this)
}

internal fun Date.formatDateDefault(pattern: String = "yyyy-MM-dd HH:mm:ss", locale: Locale = Locale.getDefault()) : String {
    return formatDate(pattern, locale)
}

/*
 * Formats a Date with a caller-given pattern and the US locale, either in the zone named by
 * TIMEZONE or in the device's default zone. Each call builds its own SimpleDateFormat, since
 * instances of that class must not be shared across threads.
 */
package commonutilities.extensions

import commonutilities.utilities.LogHelper

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

const val DATE_EXTENSION_TAG = "Date Extensions"

fun Date.toStringFormatWithUtc(inputFormat: String) : String? {
    var dateString : String? = null
    try {
        val sdf = SimpleDateFormat(inputFormat, Locale.US)
        // An ID that TimeZone does not recognize resolves to GMT rather than failing.
        sdf.timeZone = TimeZone.getTimeZone(TIMEZONE)
        dateString = sdf.format(this)
    } catch (e: ParseException) {
        LogHelper.e(DATE_EXTENSION_TAG, e)
    }
    return dateString
}

fun Date.toStringFormatWithoutUtc(inputFormat: String) : String? {
    var dateString : String? = null
    try {
        val sdf = SimpleDateFormat(inputFormat, Locale.US)
        sdf.timeZone = TimeZone.getDefault()
        dateString = sdf.format(this)
    } catch (e: ParseException) {
        LogHelper.e(DATE_EXTENSION_TAG, e)
    }
    return dateString
}

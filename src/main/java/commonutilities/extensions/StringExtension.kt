package commonutilities.extensions

import android.text.TextUtils
import android.util.Patterns
import commonutilities.utilities.LogHelper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

const val STRING_EXTENSION_TAG = "String Extensions"

const val TIMEZONE = "UTC"

/**
 * An empty string returns false before the pattern is matched.
 */
fun String.isValidEmail(): Boolean =
    !TextUtils.isEmpty(this) && Patterns.EMAIL_ADDRESS.matcher(this).matches()

fun String.isValidPhone(): Boolean =
    !TextUtils.isEmpty(this) && Patterns.PHONE.matcher(this).matches()

/**
 * Function to change a time string in one format to another format of time string
 * Note: This function does not consider UTC timezone
 */
fun String.toDateStringFormat(inputFormat: String, outputFormat: String): String? {
    // Returns null for empty input or text that fails to parse. ParseException is logged and
    // swallowed; an invalid pattern throws IllegalArgumentException, which propagates.
    var outputDate: String? = null
    if (TextUtils.isEmpty(this)) return null
    try {
        // Locale.US keeps month and day names fixed whatever the device locale. Both formats use
        // the device zone, so "10:00" stays "10:00".
        val dateFormat = SimpleDateFormat(inputFormat, Locale.US)
        // parse reads from the start and ignores trailing text, and by default it rolls over
        // out-of-range fields instead of failing.
        val readDate = dateFormat.parse(this)
        val outputDateFormat = SimpleDateFormat(outputFormat, Locale.US)
        outputDate = outputDateFormat.format(readDate)
    } catch (pe: ParseException) {
        LogHelper.e(STRING_EXTENSION_TAG, pe)
    }

    return outputDate
}

/**
 * Function to change a time string in one format to another format of time string
 * Note: This function considers the given input and output time zones
 */
fun String.toDateStringFormat(inputFormat: String, outputFormat: String, inputTimeZone: TimeZone, outputTimeZone: TimeZone): String? {
    var outputDate: String? = null
    if (TextUtils.isEmpty(this)) return null
    try {
        val dateFormat = SimpleDateFormat(inputFormat, Locale.US)
        val outputDateFormat = SimpleDateFormat(outputFormat, Locale.US)
        // Zones must be set before parse, because parse reads the text in the format's zone. For
        // example, "10:00" with a UTC input zone and a UTC+2 output zone becomes "12:00".
        dateFormat.timeZone = inputTimeZone
        outputDateFormat.timeZone = outputTimeZone
        val readDate = dateFormat.parse(this)
        outputDate = outputDateFormat.format(readDate)
    } catch (pe: ParseException) {
        LogHelper.e(STRING_EXTENSION_TAG, pe)
    }

    return outputDate
}

/**
 * Function to change a time string in one format to another format of time string
 * Note: This function considers custom locale
 */
fun String.toDateStringFormat(inputFormat: String, outputFormat: String, inputLocale: Locale, outputLocale: Locale): String? {
    var outputDate: String? = null
    if (TextUtils.isEmpty(this)) return null
    try {
        // Each side uses its own locale, so names are read in one language and written in another.
        val dateFormat = SimpleDateFormat(inputFormat, inputLocale)
        val readDate = dateFormat.parse(this)
        val outputDateFormat = SimpleDateFormat(outputFormat, outputLocale)
        outputDate = outputDateFormat.format(readDate)
    } catch (pe: ParseException) {
        LogHelper.e(STRING_EXTENSION_TAG, pe)
    }

    return outputDate
}

/**
 * Function to change a time string in UTC time zone to a time string in default time zone of format
 * Note: This function considers UTC timezone
 */
fun String.fromUtcToDefaultDateStringFormat(inputFormat: String, outputFormat: String): String? {
    var outputDate: String? = null
    if (TextUtils.isEmpty(this)) return null
    try {
        val dateFormat = SimpleDateFormat(inputFormat, Locale.US)
        val outputDateFormat = SimpleDateFormat(outputFormat, Locale.US)
        // For example, "12:00" in UTC becomes "17:30" on a device set to UTC+5:30.
        dateFormat.timeZone = TimeZone.getTimeZone(TIMEZONE)
        outputDateFormat.timeZone = TimeZone.getDefault()
        val readDate = dateFormat.parse(this)
        outputDate = outputDateFormat.format(readDate)
    } catch (pe: ParseException) {
        LogHelper.e(STRING_EXTENSION_TAG, pe)
    }

    return outputDate
}

/**
 * @return a Date object of string of UTC timezone
 */
fun String.toDateWithUtc(inputFormat: String): Date? {
    var outputDate: Date? = null
    if (TextUtils.isEmpty(this)) return null
    try {
        val dateFormat = SimpleDateFormat(inputFormat, Locale.US)
        // The zone only affects how the text is read. The returned Date is an absolute instant.
        dateFormat.timeZone = TimeZone.getTimeZone(TIMEZONE)
        outputDate = dateFormat.parse(this)
    } catch (pe: ParseException) {
        LogHelper.e(STRING_EXTENSION_TAG, pe)
    }
    return outputDate
}

/**
 * @return a Date object of string of default timezone
 */
fun String.toDateWithoutUtc(inputFormat: String): Date? {
    var outputDate: Date? = null
    if (TextUtils.isEmpty(this)) return null
    try {
        val dateFormat = SimpleDateFormat(inputFormat, Locale.US)
        // This is the same zone a new SimpleDateFormat already uses.
        dateFormat.timeZone = TimeZone.getDefault()
        outputDate = dateFormat.parse(this)
    } catch (pe: ParseException) {
        LogHelper.e(STRING_EXTENSION_TAG, pe)
    }
    return outputDate
}

/*
 * Wraps android.util.Log at info, debug and error levels, with overloads taking a plain message,
 * an Exception or a Throwable. Each overload writes only when the shared IS_LOG_ENABLED flag is
 * true and the message is non-null and non-empty. For exceptions only the message text is passed
 * on, not the stack trace.
 */
package commonutilities.utilities

import android.util.Log

object LogHelper {

    /**
     * Mutable switch on the singleton, read by every call, so setting it false silences all
     * overloads for all callers at once.
     */
    var IS_LOG_ENABLED = true

    fun i(tag: String, message: String?) {
        if (IS_LOG_ENABLED) {
            if (!message.isNullOrEmpty())
                Log.i(tag, message)
        }
    }

    fun i(tag: String, e: Exception?) {
        val message = e?.message
        if (IS_LOG_ENABLED) {
            if (!message.isNullOrEmpty())
                Log.i(tag, message)
        }
    }

    fun i(tag: String, t: Throwable?) {
        val message = t?.message
        if (IS_LOG_ENABLED) {
            if (!message.isNullOrEmpty())
                Log.i(tag, message)
        }
    }

    fun d(tag: String, message: String?) {
        if (IS_LOG_ENABLED) {
            if (!message.isNullOrEmpty())
                Log.d(tag, message)
        }
    }

    fun d(tag: String, e: Exception?) {
        val message = e?.message
        if (IS_LOG_ENABLED) {
            if (!message.isNullOrEmpty())
                Log.d(tag, message)
        }
    }

    fun d(tag: String, t: Throwable?) {
        val message = t?.message
        if (IS_LOG_ENABLED) {
            if (!message.isNullOrEmpty())
                Log.d(tag, message)
        }
    }

    fun e(tag: String, message: String?) {
        if (IS_LOG_ENABLED) {
            if (!message.isNullOrEmpty())
                Log.e(tag, message)
        }
    }

    fun e(tag: String, exception: Exception) {
        // An exception whose message is null or empty produces no output at all.
        val message = exception.message
        if (IS_LOG_ENABLED) {
            if (!message.isNullOrEmpty())
                Log.e(tag, message)
        }
    }

    fun e(tag: String, t: Throwable?) {
        val message = t?.message
        if (IS_LOG_ENABLED) {
            if (!message.isNullOrEmpty())
                Log.e(tag, message)
        }
    }
}

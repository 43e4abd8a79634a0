/*
 * Compares the device's API level with a given level, optionally counting equality.
 */
package commonutilities.extensions

import android.os.Build

fun isAbove(sdkVersion: Int, inclusive: Boolean = false) =
    (Build.VERSION.SDK_INT > sdkVersion || (inclusive && Build.VERSION.SDK_INT == sdkVersion))

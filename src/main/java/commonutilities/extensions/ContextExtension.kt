/*
 * Adds Context helpers for permission checks, toasts, alert dialogs, screen measurements in pixels
 * and a network check. Each helper reads from the system services, theme or resources reachable
 * through the receiver and keeps no state of its own. The dialog helpers return a builder that has
 * not been shown and cannot be cancelled, so the caller must call show() on it.
 */
package commonutilities.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import commonutilities.R
import commonutilities.utilities.LogHelper

fun Context.hasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * Stops at the first permission that is not granted; with no arguments the loop never runs and the
 * result is true.
 */
fun Context.hasPermissions(vararg permissions: String): Boolean {
    for (value in permissions) {
        if (ContextCompat.checkSelfPermission(this, value) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }
    return true
}

@SuppressLint("ShowToast")
fun Context.showToast(message: String) {
    try {
        // A thread without a looper hands the toast to the main thread and returns at once.
        if (Looper.myLooper() == null) {
            Handler(Looper.getMainLooper()).post { showToast(message) }
            return
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        // Any exception from creating or showing the toast is logged here instead of reaching the
        // caller.
        LogHelper.e("ToastUtils", e)
    }
}

@SuppressLint("ShowToast")
fun Context.getToast(message: String): Toast {
    // The toast is returned without being shown, so the caller decides when to call show().
    return Toast.makeText(this, message, Toast.LENGTH_SHORT)
}

fun Context.newMessageDialog(
    title: String, message: String,
    positiveButtonMessage: String = getString(R.string.ok)
): AlertDialog.Builder {
    val alertDialog = AlertDialog.Builder(this)
    alertDialog.setCancelable(false)
    // A null listener still lets the button close the dialog, with no other action.
    alertDialog.setPositiveButton(positiveButtonMessage, null)
    alertDialog.setTitle(if (TextUtils.isEmpty(title)) "" else title)
    alertDialog.setMessage(if (TextUtils.isEmpty(message)) "" else message)
    return alertDialog
}

/**
 * Unlike the overload above, this one runs onYesClicked when the positive button is tapped, and it
 * sets the title and message exactly as given.
 */
fun Context.newMessageDialog(
    title: String, message: String,
    positiveButtonMessage: String = getString(R.string.ok),
    onYesClicked: () -> Unit
): AlertDialog.Builder {
    val alertDialog = AlertDialog.Builder(this)
    alertDialog.setCancelable(false)
    alertDialog.setPositiveButton(positiveButtonMessage) { dialog, which ->
        onYesClicked()
    }
    alertDialog.setTitle(title)
    alertDialog.setMessage(message)
    return alertDialog
}

fun Context.newYesNoDialog(
    title: String, message: String,
    positiveButtonMessage: String, negativeButtonMessage: String,
    onYesClicked: () -> Unit, onNoClicked: () -> Unit
): AlertDialog.Builder {
    val alertDialog = AlertDialog.Builder(this)
    // Because the dialog cannot be cancelled, back presses and outside taps do nothing, so one of
    // the two buttons must close it.
    alertDialog.setCancelable(false)
    alertDialog.setNegativeButton(negativeButtonMessage) { dialog, which ->
        onNoClicked()
    }
    alertDialog.setPositiveButton(positiveButtonMessage) { dialog, which ->
        onYesClicked()
    }
    alertDialog.setTitle(title)
    alertDialog.setMessage(message)
    return alertDialog
}

/**
 * Scales by the display density and then truncates: at density 2.625, 10 dp becomes 26.25, which
 * is returned as 26.
 */
fun Context.dpToPx(dp: Int): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        resources.displayMetrics
    ).toInt()
}

fun Context.getActionbarHeight(): Int {
    // Resolves the theme's actionBarSize attribute, falling back to 0 when the theme does not
    // define it.
    val typedArray = this.theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
    val actionBarHeight = typedArray.getDimension(0, 0f).toInt()
    // The TypedArray is recycled only after its value has been copied into a local.
    typedArray.recycle()
    return actionBarHeight
}

fun Context.getStatusBarHeight(): Int {
    try {
        val resourceId: Int =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the dimension is not found, so the method falls through and
        // returns 0.
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId)
        }
    } catch (e: Exception) {
        LogHelper.e("", e)
    }
    return 0
}

fun Context.getDeviceHeight(): Int {
    val display = (this.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    val dm = DisplayMetrics()
    // Fills dm in place from the default display; the width and height it holds are in physical
    // pixels, not dp.
    display.getMetrics(dm)
    return dm.heightPixels
}

fun Context.getDeviceWidth(): Int {
    val display = (this.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    val dm = DisplayMetrics()
    display.getMetrics(dm)
    return dm.widthPixels
}

fun Context.isDeviceConnected(): Boolean {
    val connectivityManager =
        this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    // With no active network the info is null, which counts as not connected.
    return activeNetworkInfo != null && activeNetworkInfo.isConnected
}

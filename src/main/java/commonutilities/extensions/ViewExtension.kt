/*
 * Adds View helpers that build or show Material snackbars with a message and duration, and
 * EditText helpers that open or close the soft keyboard through the system InputMethodManager.
 */
package commonutilities.extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.google.android.material.snackbar.Snackbar

/**
 * Returns the snackbar without showing it, so the caller can adjust it first and must call show
 * itself.
 */
fun View.makeSnackbar(message: String, duration: Int): Snackbar {
    return Snackbar.make(this, message, duration)
}

fun View.showShortSnackbar(message: String) {
    Snackbar.make(this, message, Snackbar.LENGTH_SHORT)?.show()
}

fun View.showLongSnackbar(message: String) {
    Snackbar.make(this, message, Snackbar.LENGTH_LONG)?.show()
}

fun View.showIndefiniteSnackbar(message: String) {
    Snackbar.make(this, message, Snackbar.LENGTH_INDEFINITE)?.show()
}

fun EditText.showKeyboard() {
    val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun EditText.hideKeyboard() {
    val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Hiding targets the window this field is attached to, through its token, with no flags.
    inputManager.hideSoftInputFromWindow(windowToken, 0)
}

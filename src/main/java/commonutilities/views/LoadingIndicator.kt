package commonutilities.views

import android.app.AlertDialog
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater

import androidx.appcompat.widget.AppCompatTextView

import commonutilities.R
import commonutilities.databinding.LoadingIndicatorViewBinding

import java.lang.ref.WeakReference

/**
 * Holds one dialog at a time. Each getInstance call closes the stored dialog and replaces it with
 * a new one, so show and hide act only on the latest.
 */
object LoadingIndicator {
    private var alertDialog: AlertDialog? = null
    private var bindingReference: WeakReference<LoadingIndicatorViewBinding>? = null
    /**
     * Returns the loading indicator instance
     * @param context : Context
     * @param loadingIndicatorConfig : [LoadingIndicatorConfig]
     */
    fun getInstance(
        context: Context,
        loadingIndicatorConfig: LoadingIndicatorConfig,
    ): LoadingIndicator {
        // The dialog this replaces can no longer be reached by hide, so it is closed here.
        alertDialog?.dismiss()
        binding = LoadingIndicatorViewBinding.inflate(LayoutInflater.from(context))
        bindingReference = WeakReference(binding)
        // SRC_ATOP tints only the pixels the spinner draws, keeping its shape and transparency.
        bindingReference?.get()?.progress?.indeterminateDrawable?.colorFilter =
            PorterDuffColorFilter(loadingIndicatorConfig.progressColor, PorterDuff.Mode.SRC_ATOP)
        bindingReference?.get()?.text?.text = loadingIndicatorConfig.progressMessage
        alertDialog = AlertDialog.Builder(context)
            .setView(bindingReference?.get()?.root)
            .create().apply {
                this.window?.run {
                    // A transparent window means only the inflated layout shows, without the
                    // default dialog frame.
                    this.setBackgroundDrawableResource(android.R.color.transparent)
                }
                this.setCancelable(loadingIndicatorConfig.isCancellable)

            }
        return this
    }

    /**
     * Reading this before the first getInstance call throws UninitializedPropertyAccessException.
     */
    lateinit var binding: LoadingIndicatorViewBinding

    /**
     * Returns the loading indicator instance
     * @param context : Context
     */
    fun getInstance(
        context: Context
    ): LoadingIndicator {
        return getInstance(context, LoadingIndicatorConfig())
    }

    /**
     * It will show the progress indicator
     */
    fun show() {
        // Does nothing until getInstance has been called.
        alertDialog?.show()
    }

    /**
     * It will hide the progress indicator
     */
    fun hide() {
        alertDialog?.dismiss()
    }
    /**
     * It will set the message of the progress indicator
     */
    fun setMessage(message: String) {
        // Also changes the text while the dialog is showing.
        bindingReference?.get()?.root?.findViewById<AppCompatTextView>(R.id.text)?.text = message
    }
}

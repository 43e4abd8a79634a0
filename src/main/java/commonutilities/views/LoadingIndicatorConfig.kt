/*
 * Holds the message, spinner color and cancel option for a loading dialog.
 */
package commonutilities.views

import android.graphics.Color

class LoadingIndicatorConfig(
    val progressMessage: String = "Loading...",
    val progressColor: Int = Color.GREEN,
    val isCancellable: Boolean = false,
)

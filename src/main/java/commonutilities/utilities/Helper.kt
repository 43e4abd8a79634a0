package commonutilities.utilities

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

object Helper {

    fun isListEmpty(list: Collection<*>?): Boolean = list.isNullOrEmpty()

    /**
     * True when at least one activity can handle the intent.
     */
    fun isIntentAvailable(context: Context, intent: Intent): Boolean =
        context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()
}

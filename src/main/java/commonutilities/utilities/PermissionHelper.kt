/*
 * Requests a set of runtime permissions and reports the outcome to a PermissionHelperListener.
 * Callers chain the setters, then call checkPermissions, which requests every permission through
 * the activity (preferred) or the fragment if any one is missing. The host must forward its own
 * onRequestPermissionsResult here. A denial goes either to the listener or, when denial handling
 * is on, to a dialog offering the app's settings page.
 */
package commonutilities.utilities

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import commonutilities.R

class PermissionHelper(private var context: Context) {

    private var listener: PermissionHelperListener? = null
    private var permissions: Array<out String>? = null
    private var activity: AppCompatActivity? = null
    private var fragment: Fragment? = null
    private var shouldHandleDenial = false

    private val packagingScheme = "package"
    /**
     * Results carrying any other request code are ignored by onRequestPermissionsResult.
     */
    private val permissionRequestCode = 273

    fun setListener(listener: PermissionHelperListener) : PermissionHelper {
        this.listener = listener
        return this
    }
    fun setPermissions(vararg permissions: String) : PermissionHelper {
        this.permissions = permissions
        return this
    }
    fun setActivity(activity: AppCompatActivity) : PermissionHelper {
        this.activity = activity
        return this
    }
    fun setFragment(fragment: Fragment) : PermissionHelper {
        this.fragment = fragment
        return this
    }
    fun shouldHandlePermissionDenial(value: Boolean) : PermissionHelper {
        shouldHandleDenial = value
        return this
    }

    fun checkPermissions() {

        // Without setPermissions the call returns silently and no callback follows.
        val permissions = this.permissions ?: return
        for (permission in permissions)
            // The first missing permission triggers a request for the whole array and returns. If
            // neither activity nor fragment is set, nothing is requested and no callback fires.
            if (ContextCompat.checkSelfPermission(
                    context,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (activity != null)
                    ActivityCompat.requestPermissions(
                        activity!!,
                        permissions,
                        permissionRequestCode
                    ) else if (fragment != null)
                    fragment!!.requestPermissions(permissions, permissionRequestCode)
                return
            }
        // Reached only when every permission is already granted; a listener must be set, since it
        // is dereferenced with !!.
        listener!!.hasAllPermissions(permissions)
    }

    

    fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray?
    ) {

        if (requestCode == permissionRequestCode) {

            if (grantResults != null && grantResults.isNotEmpty()) {

                //If any permission denied
                for (grant in grantResults)
                    // One denied entry decides the whole set; for example, results [GRANTED,
                    // DENIED] give a single denial and no onAllPermissionGranted.
                    if (grant == PackageManager.PERMISSION_DENIED) {
                        if (shouldHandleDenial)
                            showPermissionAlert()
                        else
                            listener?.onAnyPermissionDenied()
                        return
                    }

                //If all requested permissions granted
                listener?.onAllPermissionGranted(permissions)
            }
            else if (shouldHandleDenial)
                showPermissionAlert()
            else
                listener?.onAnyPermissionDenied()
        }
    }

    private fun showPermissionAlert() {

        val title = context.getString(R.string.warning)
        val message = context.getString(R.string.all_permission_error)
        val accept = context.getString(R.string.yes)
        val dismiss = context.getString(R.string.no)

        val alertDialog = AlertDialog.Builder(context)
        // Not cancelable, so the user must choose a button. The negative button reports the
        // denial, while the positive button opens settings without any callback.
        alertDialog.setCancelable(false)
        alertDialog.setNegativeButton(
            dismiss) { _, _ -> listener?.onAnyPermissionDenied() }
        alertDialog.setPositiveButton(
            accept) { _, _ ->
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Builds a "package:" URI with this app's package name so the settings screen
                // opens on this app's details.
                intent.data = Uri.fromParts(packagingScheme, context.packageName, null)
                context.startActivity(intent)
            }
        alertDialog.setTitle(title)
        alertDialog.setMessage(message)
        alertDialog.show()
    }

    interface PermissionHelperListener {
        fun hasAllPermissions(permissions: Array<out String>)
        fun onAllPermissionGranted(permissions: Array<out String>)
        fun onAnyPermissionDenied()
    }
}

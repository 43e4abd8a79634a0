/*
 * Starts and stops the NewNode library through one process-wide object, asking NewNode to request
 * discovery permission only when its permission activity class can be loaded.
 */
package com.renmerio.helpers

import com.clostra.newnode.NewNode
import commonutilities.utilities.LogHelper

object NewNodeManager {

    fun startNewNode() {
        LogHelper.d("NewNodeManager", "########startNewNode")
        try {
            // Loading the class by name lets the permission flag be set only when that activity is
            // present at runtime.
            if (isActivityAvailable("com.clostra.newnode.internal.PermissionActivity")) {
                NewNode.setRequestDiscoveryPermission(true)
            }

            NewNode.init()
        }catch (e: Exception){
            // Any failure in setup or init is printed and swallowed, so callers cannot tell
            // whether NewNode started.
            e.printStackTrace()
        }
    }

    fun stopNewNode() {
        LogHelper.d("NewNodeManager", "########stopNewNode")
        NewNode.shutdown()
    }

    private fun isActivityAvailable(className: String): Boolean {
        return try {
            Class.forName(className)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }
}

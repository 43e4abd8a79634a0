/*
 * Registers two receivers in onStart and removes both in onStop. Subclasses therefore get
 * isConnected, isDisconnected and onVpnConnectionChange only between those calls. The connectivity
 * receiver chooses between the first two from the device's current state.
 */
package com.renmerio.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import com.renmerio.constants.AppConstants
import commonutilities.extensions.isDeviceConnected

/**
 * While started, listens for connectivity changes and for the VPN (Psiphon) connection broadcast.
 */
abstract class BaseActivity : AppCompatActivity() {

    private val networkReceiver = object : BroadcastReceiver() {
        // The intent's extras are ignored; the connection state is read again on each broadcast,
        // so one receiver can lead to either callback.
        override fun onReceive(context: Context, intent: Intent) =
            if (isDeviceConnected()) isConnected() else isDisconnected()
    }

    private val vpnReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = onVpnConnectionChange()
    }

    abstract fun isConnected()

    abstract fun isDisconnected()

    abstract fun onVpnConnectionChange()

    override fun onStart() {
        super.onStart()
        register(networkReceiver, AppConstants.NETWORK_STATUS_ACTION)
        register(vpnReceiver, AppConstants.VPN_CONNECTION_ACTION)
    }

    override fun onStop() {
        super.onStop()
        // Both receivers were registered in onStart. Unregistering one that is not registered
        // throws IllegalArgumentException, so the two methods must stay paired.
        unregisterReceiver(networkReceiver)
        unregisterReceiver(vpnReceiver)
    }

    private fun register(receiver: BroadcastReceiver, action: String) {
        // From Android 13 on, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of these
        // receivers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(receiver, IntentFilter(action), Context.RECEIVER_NOT_EXPORTED)
        else
            registerReceiver(receiver, IntentFilter(action))
    }
}

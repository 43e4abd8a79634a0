/*
 * Binds to PsiphonService, starts the tunnel once the binding connects, and forwards the service's
 * results to one caller-supplied listener. On success it reloads the Koin networking modules and
 * broadcasts an in-package VPN connection action before notifying that listener. The service,
 * binder and listener live in shared singleton fields. startPsiphon must come before stopPsiphon,
 * because stopping unbinds the connection that starting bound.
 */
package com.renmerio.helpers

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.renmerio.RenmeRioApp
import com.renmerio.constants.AppConstants
import com.renmerio.di.networkingModules
import com.renmerio.services.PsiphonService
import commonutilities.utilities.LogHelper
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules

object PsiphonManager {

    /**
     * Set only in onServiceConnected, so it stays null until the bind completes.
     */
    var psiphonService: PsiphonService? = null

    /**
     * Holds one listener at a time; each startPsiphon call replaces the previous one.
     */
    var psiphonConnectionListener: PsiphonConnectionListener? = null

    var binder: PsiphonService.LocalBinder? = null

    // Service Connection for Psiphon Service
    private val psiphonServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            binder = null
        }
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // Casting to LocalBinder gives direct access to the service object, which works only
            // while the service runs in this process.
            binder = service as PsiphonService.LocalBinder
            psiphonService = binder?.getService()
            psiphonService?.registerConnectionListener(object : PsiphonService.PsiphonServiceListener {
                override fun onConnectionSuccess() {
                    // Reload network modules after Psiphon is connected
                    unloadKoinModules(networkingModules)
                    loadKoinModules(networkingModules)
                    RenmeRioApp.instance.sendBroadcast(
                        Intent(AppConstants.VPN_CONNECTION_ACTION).setPackage(RenmeRioApp.instance.packageName))
                    psiphonConnectionListener?.onConnectionSuccess()
                }
                override fun onConnectionError() {
                    psiphonConnectionListener?.onConnectionError()
                }
            })
            // The listener is registered before the start call, so results reported from that call
            // onward reach it.
            psiphonService?.startPsiphon()
        }
    }

    fun isRunning(): Boolean {
        val manager: ActivityManager =
            RenmeRioApp.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The match is by fully qualified class name against the running services the system
        // reports.
        for (service in manager.getRunningServices(Int.MAX_VALUE).orEmpty()) {
            if (PsiphonService::class.qualifiedName == service.service.className) {
                LogHelper.d("PsiphonManager", "########isRunning")
                return true
            }
        }
        return false
    }

    fun startPsiphon(listener: PsiphonConnectionListener) {
        LogHelper.d("PsiphonManager", "########startPsiphon")
        psiphonConnectionListener = listener
        val intent = Intent(RenmeRioApp.instance, PsiphonService::class.java)
        RenmeRioApp.instance.bindService(intent, psiphonServiceConnection, Context.BIND_AUTO_CREATE)
    }

    fun stopPsiphon() {
        LogHelper.d("PsiphonManager", "########stopPsiphon")
        val intent = Intent(RenmeRioApp.instance, PsiphonService::class.java)
        // The binding startPsiphon made is released first; a bound service does not stop.
        RenmeRioApp.instance.unbindService(psiphonServiceConnection)
        RenmeRioApp.instance.stopService(intent)
    }

    interface PsiphonConnectionListener {
        fun onConnectionSuccess()
        fun onConnectionError()
    }
}

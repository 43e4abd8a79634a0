/*
 * Runs a Psiphon tunnel inside a bound Android service and reports the result to one registered
 * listener. A client binds, gets the service through LocalBinder, registers a
 * PsiphonServiceListener and then calls startPsiphon. The listener must be registered first, or
 * error and connect events are dropped. The tunnel library calls back through the HostService
 * methods for its config, app name and context, and for events. The config is read from a raw
 * resource, and the local HTTP proxy port the tunnel reports is stored in shared preferences under
 * HTTP_PROXY_PORT.
 */
package com.renmerio.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import ca.psiphon.PsiphonTunnel
import com.renmerio.R
import com.renmerio.constants.PrefsKeys
import commonutilities.utilities.LogHelper
import commonutilities.utilities.SharedPreferenceManager
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

class PsiphonService : Service(), PsiphonTunnel.HostService {

    private val localBinder: LocalBinder = LocalBinder()
    private var listener: PsiphonServiceListener? = null
    private var psiphonTunnel: PsiphonTunnel? = null

    /**
     * Starts at 0 and holds the last port the tunnel reported.
     */
    private var httpProxyPort: AtomicInteger? = AtomicInteger(0)

    override fun onBind(intent: Intent): IBinder? {
        return localBinder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The system does not recreate the service after killing it, and a start command does
        // nothing more, because the tunnel is started only by startPsiphon.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        psiphonTunnel?.stop()
        super.onDestroy()
    }

    fun registerConnectionListener(listener: PsiphonServiceListener) {
        this.listener = listener
    }

    fun startPsiphon() {
        // Each call creates a new tunnel and replaces the field, so onDestroy stops only the most
        // recent one.
        psiphonTunnel = PsiphonTunnel.newPsiphonTunnel(this)
        try {
            psiphonTunnel?.startTunneling("")
        } catch (e: Exception) {
            // Any exception while starting is reported as a connection error; nothing is reported
            // if no listener is registered yet.
            listener?.onConnectionError()
        }
    }

    override fun getPsiphonConfig(): String {
        return readConfig()
    }

    override fun getAppName(): String {
        return getString(R.string.app_name)
    }

    override fun getContext(): Context {
        return this
    }

    override fun onDiagnosticMessage(message: String) {
        LogHelper.d(LOG_TAG, "##############onDiagnosticMessage " + message)
    }

    override fun onConnected() {
        listener?.onConnectionSuccess()
    }

    override fun onListeningHttpProxyPort(port: Int) {
        // The port is saved each time it is reported, so the preference holds the most recent
        // value.
        httpProxyPort?.set(port)
        SharedPreferenceManager.setValue(this, PrefsKeys.HTTP_PROXY_PORT, httpProxyPort?.get())
    }

    /**
     * Returns the whole psiphon_config resource as text, or an empty string if reading throws an
     * IOException.
     */
    private fun readConfig(): String {
        var content: String = ""
        try {
            val inputStream = resources.openRawResource(R.raw.psiphon_config)
            val writer = StringBuffer()
            val buffer = ByteArray(1024)
            var n: Int
            // read returns -1 at end of stream; otherwise n is the number of bytes placed in the
            // 1024-byte buffer.
            while ((inputStream.read(buffer).also { n = it }) != -1) {

                writer.append(String(buffer, 0, n))
            }
            content = writer.toString()
            inputStream.close()
        } catch (e: IOException) {
            LogHelper.e("", e)
        }
        return content
    }

    inner class LocalBinder : Binder() {
        /**
         * Lets a client in the same process reach the service instance directly once onBind has
         * returned localBinder.
         */
        fun getService(): PsiphonService {
            return this@PsiphonService
        }
    }

    companion object {
        private const val LOG_TAG = "PsiphonService"
    }


    interface PsiphonServiceListener {
        fun onConnectionError()
        fun onConnectionSuccess()
    }

}

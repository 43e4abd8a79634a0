/*
 * Falls back to the Psiphon tunnel when the backend cannot be reached directly. doWork does
 * nothing while Psiphon is already running. Otherwise it probes the backend with
 * isVoltronServiceReachable and, when the probe fails, stops NewNode before starting Psiphon.
 * Errors are swallowed and the work always reports success, so WorkManager never retries it.
 */
package com.renmerio.workmanager

import android.content.Context
import android.net.ConnectivityManager
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.renmerio.constants.ApiConstants
import com.renmerio.constants.PrefsKeys
import com.renmerio.helpers.NewNodeManager
import com.renmerio.helpers.PsiphonManager
import com.renmerio.helpers.isVoltronResponse
import commonutilities.utilities.SharedPreferenceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class VoltronReachabilityCheckWorker(
    val context: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            if (!PsiphonManager.isRunning())
                if (!isVoltronServiceReachable(context)) {
                    NewNodeManager.stopNewNode()
                    PsiphonManager.startPsiphon(object : PsiphonManager.PsiphonConnectionListener {
                        override fun onConnectionSuccess() {
                        }

                        // A failed connection stops Psiphon again, leaving neither NewNode nor
                        // Psiphon started by this run.
                        override fun onConnectionError() {
                            PsiphonManager.stopPsiphon()
                        }
                    })
                }
        } catch (ex: Exception) {
        }
        return@withContext Result.success()
    }

    /**
     * This function tests for lack of network connection, and lack of connection to the backend
     */
    private fun isVoltronServiceReachable(
        context: Context
    ): Boolean {

        // This starts as true, so with no connected network the result is reachable and doWork
        // leaves both tunnels alone. Only a connected device is probed.
        var isReachable = true
        val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connManager.activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected) {
            try {
                val client = OkHttpClient.Builder().build()
                // The probe URL comes from preferences, with a built-in default when none is
                // stored, and the request carries the cookie header.
                val request = Request.Builder().url(SharedPreferenceManager.getValue(context, PrefsKeys.REACHABILITY_CHECK_URL,
                    String::class.java, "https://mirror.broadcaster.example/robots.txt"))
                    .addHeader(ApiConstants.COOKIE_KEY, ApiConstants.VOLTRON_COOKIE).build()
                // The result is reachable only when isVoltronResponse accepts the body text, which
                // is null when the response has no body. Any exception here gives false.
                isReachable = client.newCall(request).execute().body?.string().isVoltronResponse()
            } catch (ex: Exception) {
                isReachable = false
            }
        }
        return isReachable
    }

}

package com.renmerio.host

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.renmerio.constants.PrefsKeys
import com.renmerio.services.PsiphonService
import commonutilities.utilities.SharedPreferenceManager
import java.nio.file.Paths
import newsserver.NewsServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The Android system's part that Robolectric leaves to its host: the news server the app talks to,
 * WorkManager's start-up, and PsiphonService's binding and its place in the running services list.
 */
object Host {

    /** Starts the news server in stubs/ on a free loopback port and points the app at it. */
    fun startNewsServer(app: Application): NewsServer =
        NewsServer(Paths.get("stubs/newsserver/news-data.json")).also {
            it.start(0)
            SharedPreferenceManager.setValue(app, PrefsKeys.API_BASE_URL, it.baseUrl())
            SharedPreferenceManager.setValue(app, PrefsKeys.REACHABILITY_CHECK_URL, it.baseUrl() + "robots.txt")
        }

    /** A fresh WorkManager for this app, as the start-up provider would make, and the device's id. */
    fun initWorkManager(app: Application) {
        val configuration = Configuration.Builder().build()
        WorkManagerImpl.setDelegate(
            WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(configuration.taskExecutor)))
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "host-device")
    }

    /** Binding PsiphonService hands over its binder. */
    fun hostPsiphonService(app: Application): PsiphonService {
        // The binder is handed over before create() runs the looper, where a bind may already wait.
        val controller = Robolectric.buildService(PsiphonService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, PsiphonService::class.java), controller.get().onBind(Intent()))
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true)
        return controller.create().get()
    }

    /** A bound PsiphonService is listed as running, as the system would. */
    fun listBoundPsiphonAsRunning(app: Application) {
        if (shadowOf(app).boundServiceConnections.isEmpty()) return
        val info = ActivityManager.RunningServiceInfo().apply {
            service = ComponentName(app, PsiphonService::class.java)
        }
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setServices(listOf(info))
    }
}

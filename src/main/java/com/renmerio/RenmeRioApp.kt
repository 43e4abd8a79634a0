/*
 * Sets up process-wide services when the app process starts, then counts started activities to
 * queue a one-off reachability check each time the app comes to the foreground. onCreate stores
 * the singleton, starts Koin with the networking and view-model modules, may start a new node,
 * initializes the Kaltura OVP player, sets logging and crash collection, records screen size, and
 * only then registers itself for activity callbacks. onActivityStarted and onActivityStopped share
 * activityReferences and isActivityChangingConfigurations to tell a real return to the foreground
 * apart from an activity being recreated.
 */
package com.renmerio

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.renmerio.di.networkingModules
import com.renmerio.di.viewModelModules
import com.renmerio.helpers.KalturaConfig
import com.renmerio.helpers.NewNodeManager
import com.renmerio.helpers.PsiphonManager
import com.renmerio.ui.BaseActivity
import com.renmerio.workmanager.VoltronReachabilityCheckWorker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.kaltura.tvplayer.KalturaOvpPlayer
import commonutilities.utilities.LogHelper
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

class RenmeRioApp : Application(), Application.ActivityLifecycleCallbacks {

    /**
     * Tracks the number of running activities
     */
    private var activityReferences = 0

    /**
     * Flag to track whether current activity is in middle of a change of configuration
     */
    private var isActivityChangingConfigurations = false

    companion object {
        // Kaltura partner id
        private const val KALTURA_PARTNERID = 0

        /**
         * Assigned at the start of onCreate; reading it any earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: RenmeRioApp
        var deviceWidth = 0
        var deviceHeight = 0
    }

    override fun onCreate() {
        super.onCreate()
        // Must come before startKoin, which passes instance as the Android context.
        instance = this
        startKoin {
            androidLogger()
            androidContext(instance)
            modules(networkingModules, viewModelModules)
        }

        // Runs only when Psiphon is not running and the device is below API 33 (Tiramisu).
        if (!PsiphonManager.isRunning() && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            NewNodeManager.startNewNode()
        }

        KalturaOvpPlayer.initialize(
            this,
            KALTURA_PARTNERID,
            KalturaConfig.OVP_SERVER_URL
        )

        LogHelper.IS_LOG_ENABLED = false

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        val wm = applicationContext.getSystemService(WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        deviceWidth = outMetrics.widthPixels
        // Height is not read from the display but derived as a 16:9 frame for the full width: a
        // width of 1080 gives 1080 × 0.5625 = 607.5, truncated to 607.
        deviceHeight = (deviceWidth.toFloat() * 0.5625f).toInt()

        registerActivityLifecycleCallbacks(this)

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // The check runs only when the count goes from 0 to 1. After a rotation, the stopped
        // activity has set the flag, so the recreated one is skipped. The counter also rises for
        // activities that are not BaseActivity, so if one of those starts first, no check runs
        // until the app goes to the background and comes back.
        if (++activityReferences == 1 && !isActivityChangingConfigurations
            && activity is BaseActivity
        ) {

            val reachabilityCheckWorker =
                OneTimeWorkRequest.Builder(VoltronReachabilityCheckWorker::class.java).setConstraints(
                    Constraints.NONE).build()

            // REPLACE under a fixed name keeps at most one check queued: a new foreground entry
            // cancels an unfinished request and takes its place.
            WorkManager.getInstance(instance)
                .enqueueUniqueWork("VOLTRON_REACHABILITY_CHECK_WORKER", ExistingWorkPolicy.REPLACE, reachabilityCheckWorker)
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        // Recorded before the decrement so the next onActivityStarted knows whether this stop was
        // part of a configuration change.
        isActivityChangingConfigurations = activity.isChangingConfigurations
        activityReferences--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}

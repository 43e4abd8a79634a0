/*
 * Shows a splash screen that waits for a reachability check, with a Psiphon fallback, and then
 * picks the next screen. onCreate watches the reachability and subscription results and starts the
 * check unless Psiphon is already running. onStart launches a polling coroutine that waits on the
 * shared isCheckingInProgress flag. When polling ends and no subscription data is stored, a
 * subscription fetch runs first. Its LiveData callback comes back to the same finish path with the
 * fetch marked done. Onboarding is started for a result; the main screen is started directly and
 * this activity finishes.
 */
package com.renmerio.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.renmerio.constants.PrefsKeys
import com.renmerio.databinding.ActivitySplashBinding
import com.renmerio.helpers.AppHelper
import com.renmerio.helpers.NewNodeManager
import com.renmerio.helpers.PsiphonManager
import com.renmerio.helpers.SectionsManager
import com.renmerio.helpers.applyEnterAnimation
import com.renmerio.ui.onboarding.OnBoardingActivity
import commonutilities.utilities.SharedPreferenceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : AppCompatActivity() {

    private var _binding: ActivitySplashBinding? = null
    /**
     * Throws if read before onCreate or after onDestroy has cleared the backing field.
     */
    val binding get() = _binding!!

    private var job: Job? = null
    private val uiScope = CoroutineScope(Dispatchers.Main)

    private val networkCheckViewModel: VoltronReachabilityCheckViewModel by viewModel()
    private val subscriptionCheckViewModel: SubscriptionCheckViewModel by viewModel()

    /**
     * Cleared by a reachable result, by either Psiphon callback, or right away when Psiphon is
     * already running; the splash timer polls it.
     */
    internal var isCheckingInProgress: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide();

        // Clears the stored news section sync time on every launch of this screen.
        SharedPreferenceManager.setPreferences(this, PrefsKeys.NEWS_SECTION_SYNC_TIME, null)

        networkCheckViewModel.mutableLiveData.observe(this) {
            if (it) {
                isCheckingInProgress = false
            } else {
                NewNodeManager.stopNewNode() // stop any previously started new node
                // When the service is unreachable, Psiphon is started, and the check counts as
                // done whether it connects or fails; a failure also stops Psiphon.
                PsiphonManager.startPsiphon(object : PsiphonManager.PsiphonConnectionListener {
                    override fun onConnectionSuccess() {
                        isCheckingInProgress = false
                    }

                    override fun onConnectionError() {
                        isCheckingInProgress = false
                        PsiphonManager.stopPsiphon()
                    }
                })
            }
        }

        subscriptionCheckViewModel.mutableLiveData.observe(this) {
            // The view model posts true after both success and error, so this runs once the fetch
            // ends; passing true stops onSplashTimeFinish from fetching again.
            onSplashTimeFinish(getIntentForLaunch(), calledSubscriptionApi = true)
        }

        if (PsiphonManager.isRunning())
            isCheckingInProgress = false
        else {
            isCheckingInProgress = true
            networkCheckViewModel.checkNetworkService(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Each start launches a new timer and onStop cancels it, so coming back to the screen
        // restarts the polling.
        job = startSplashTimer()
    }

    override fun onStop() {
        super.onStop()
        job?.cancel()
    }

    // Waits until the network check is done, then leaves the splash screen
    private fun startSplashTimer() = uiScope.launch {
        while (isCheckingInProgress)
            // Polls once per second, so leaving can lag up to a second behind the flag clearing.
            delay(1000)

        onSplashTimeFinish(getIntentForLaunch())
    }

    private fun onSplashTimeFinish(intent: Intent, calledSubscriptionApi: Boolean = false) {
        // On a first pass with no stored subscription data, this returns after requesting the
        // fetch; the observer then calls back with calledSubscriptionApi true and skips this
        // branch.
        if (!calledSubscriptionApi && !AppHelper.hasSubscriptionData(this@SplashActivity))
            return subscriptionCheckViewModel.getSubscription(this)

        if (shouldShowOnBoarding())
            // Onboarding runs for a result so this activity stays alive and can react to how it
            // ended.
            activityResult.launch(intent)
        else {
            startActivity(intent)
            finish()
        }
        applyEnterAnimation()
    }

    private fun getIntentForLaunch(): Intent {
        return if (shouldShowOnBoarding()) {
            Intent(this, OnBoardingActivity::class.java)
        } else {
            // Followed sections are synced only on the main-screen path, as a side effect of
            // building the intent.
            SectionsManager.syncExistingFollowingSections(this)
            Intent(this, MainActivity::class.java)
        }
    }

    /**
     * A user counts as first-time when no following sections are stored.
     */
    private fun isFirstTimeUser() = SectionsManager.getFollowingSections(this) == null
    private fun shouldShowOnBoarding(): Boolean {
        val shouldSkipOnBoarding = SharedPreferenceManager.getValue(this, PrefsKeys.SKIP_ON_BOARDING, Boolean::class.java, false)
        return isFirstTimeUser() && !shouldSkipOnBoarding
    }

    private val activityResult: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            binding.textSubTitle.visibility = View.VISIBLE
        } else {
            finish()
        }
    }
}

/*
 * Hosts the onboarding fragment under a toolbar, shows a network banner from the base class's
 * connectivity callbacks, and lets the user skip. The binding is created in onCreate and cleared
 * in onDestroy, so any binding use must fall between them. Skip saves a preference and returns
 * RESULT_OK, while back returns RESULT_CANCELED without saving.
 */
package com.renmerio.ui.onboarding

import android.os.Build
import android.os.Bundle
import android.view.View
import com.renmerio.R
import com.renmerio.constants.PrefsKeys
import com.renmerio.databinding.ActivityOnBoardingBinding
import com.renmerio.helpers.applyExitAnimation
import com.renmerio.ui.BaseActivity
import commonutilities.utilities.SharedPreferenceManager

/**
 * Activity that consists of news Sections onBoarding screen for preferred topics
 */
class OnBoardingActivity : BaseActivity() {
    private var _binding: ActivityOnBoardingBinding? = null
    /**
     * This throws a NullPointerException if read before onCreate inflates the binding or after
     * onDestroy clears it.
     */
    val binding get() = _binding!!

    override fun isConnected() {
        binding.networkStatusView.visibility = View.GONE
    }

    override fun isDisconnected() {
        binding.networkStatusView.visibility = View.VISIBLE
    }

    override fun onVpnConnectionChange() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityOnBoardingBinding.inflate(layoutInflater)

        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks for dark status bar icons; the flag needs API 23, hence the check.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // On recreation the fragment manager restores the existing fragment, so it is added only
        // on first creation.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, OnBoardingFragment.newInstance())
                    .commit()

        binding.textSkip.setOnClickListener {
            // The skip flag is stored under PrefsKeys.SKIP_ON_BOARDING before the result is set
            // and the activity finishes.
            SharedPreferenceManager.setValue(this@OnBoardingActivity, PrefsKeys.SKIP_ON_BOARDING, true)
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(RESULT_CANCELED)
        finish()
        applyExitAnimation()
    }
}

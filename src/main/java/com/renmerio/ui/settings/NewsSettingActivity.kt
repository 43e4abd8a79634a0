/*
 * Hosts OnBoardingFragment in settings mode so the user can choose news sections, with a back
 * button and a clear button that resets the fragment's selection. The from_my_news extra decides
 * whether leaving this screen reports RESULT_OK to the caller.
 */
package com.renmerio.ui.settings

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.renmerio.R
import com.renmerio.constants.BundleKeys
import com.renmerio.databinding.ActivityNewsSettingBinding
import com.renmerio.helpers.applyExitAnimation
import com.renmerio.ui.BaseActivity
import com.renmerio.ui.onboarding.OnBoardingFragment

class NewsSettingActivity : BaseActivity() {

    private var _binding: ActivityNewsSettingBinding? = null
    private val binding get() = _binding!!

    /**
     * Defaults to true, but onCreate overwrites it with false whenever the extra is absent, so it
     * stays true only when the caller explicitly passes true.
     */
    private var fromMyNews: Boolean = true

    override fun isConnected() {
        binding.networkStatusView.visibility = View.GONE
    }

    override fun isDisconnected() {
        binding.networkStatusView.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityNewsSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        fromMyNews = intent?.extras?.getBoolean(BundleKeys.BUNDLE_FROM_MY_NEWS, false) ?: false

        // The fragment is added only on first creation; after recreation the restored fragment is
        // reused, and the clear button finds it by container id.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, OnBoardingFragment.newInstance(true))
                .commit()
        }

        binding.buttonBack.setOnClickListener { onBackPressed() }

        binding.buttonClear.setOnClickListener {
            // The as? cast gives null when the container holds no OnBoardingFragment, and the
            // click then does nothing.
            val fragment: OnBoardingFragment? =
                supportFragmentManager.findFragmentById(R.id.fragment_container) as? OnBoardingFragment
            fragment?.clearSectionSelection()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onBackPressed() {
        // Only callers that set from_my_news get RESULT_OK; others receive the default result.
        // Set before super, which finishes the activity and so hands the result over.
        if (fromMyNews) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            finish()
        }
        super.onBackPressed()
        applyExitAnimation()
    }

    override fun onVpnConnectionChange() {
    }

}

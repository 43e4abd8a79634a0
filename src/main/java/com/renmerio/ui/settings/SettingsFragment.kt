/*
 * Settings screen with links to the news-section settings and to bundled privacy and terms pages,
 * plus the breaking-news notification switch. Each link starts an activity and then runs the enter
 * animation on the host activity. The web pages open in LocalWebViewActivity, with a title and an
 * asset URL passed in the extras. The switch state is kept in shared preferences: the fragment
 * sets it to true on first view, and each toggle stores the new value and then asks
 * WorkManagerUtils to update the subscription.
 */
package com.renmerio.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renmerio.R
import com.renmerio.constants.BundleKeys
import com.renmerio.constants.PrefsKeys
import com.renmerio.databinding.FragmentSettingsBinding
import com.renmerio.helpers.applyEnterAnimation
import com.renmerio.workmanager.WorkManagerUtils
import commonutilities.utilities.SharedPreferenceManager

/**
 * Asset URLs handed to LocalWebViewActivity, which loads them in its WebView.
 */
private const val TERMS_URL = "file:///android_asset/terms.html"
private const val PRIVACY_URL = "file:///android_asset/privacy.html"

class SettingsFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance() = SettingsFragment()
    }

    private var _binding: FragmentSettingsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handleClickListeners(view)
        handleBreakingNewsSetting(view)

        // The label shows the fixed version text, a space, and then the app_version string.
        binding.textAppVersion.text = "6.3.0" + " " + getString(R.string.app_version)
    }

    private fun handleClickListeners(view: View) {
        binding.textNews.setOnClickListener {
            startActivity(Intent(activity, NewsSettingActivity::class.java))
            // The animation runs on the host activity right after startActivity.
            activity?.let {
                it.applyEnterAnimation()
            }
        }

        binding.textPrivacy.setOnClickListener {
            val intent = Intent(activity, LocalWebViewActivity::class.java)
            intent.putExtra(BundleKeys.BUNDLE_PAGE_TITLE, getString(R.string.privacy_policy))
            intent.putExtra(BundleKeys.BUNDLE_PAGE_URL, PRIVACY_URL)
            startActivity(intent)
            activity?.let {
                it.applyEnterAnimation()
            }
        }

        binding.textTerms.setOnClickListener {
            val intent = Intent(activity, LocalWebViewActivity::class.java)
            intent.putExtra(BundleKeys.BUNDLE_PAGE_TITLE, getString(R.string.terms_and_conditions))
            intent.putExtra(BundleKeys.BUNDLE_PAGE_URL, TERMS_URL)
            startActivity(intent)
            activity?.let {
                it.applyEnterAnimation()
            }
        }

    }

    private fun handleBreakingNewsSetting(view: View) {
        // Sets the preference to true when it was never written, so the setting starts on until
        // the user turns it off, and the read below finds a stored value.
        if (!SharedPreferenceManager.contains(requireContext(), PrefsKeys.NOTIFICATION_BREAKING_NEWS)) {
            SharedPreferenceManager.setValue(
                requireContext(),
                PrefsKeys.NOTIFICATION_BREAKING_NEWS,
                true
            )
        }
        val isBreakingNewsOn =
            SharedPreferenceManager.getValue(
                requireContext(),
                PrefsKeys.NOTIFICATION_BREAKING_NEWS,
                Boolean::class.java,
                true
            )
        // The checked state is set before the listener is attached, so this first assignment
        // neither writes the preference nor updates the subscription.
        binding.switchBreakingNews.isChecked = isBreakingNewsOn!!

        binding.switchBreakingNews.setOnCheckedChangeListener { buttonView, isChecked ->
            SharedPreferenceManager.setValue(
                requireContext(),
                PrefsKeys.NOTIFICATION_BREAKING_NEWS,
                isChecked
            )

            // Called on every toggle, after the new value has been stored.
            WorkManagerUtils.updateSubscription(requireContext())
        }
    }
}

/*
 * Shows a page in a WebView, with the page URL and the toolbar title both taken from the launching
 * intent's extras. SettingsFragment starts it with asset file URLs for the privacy and terms
 * pages. Connectivity callbacks from BaseActivity show or hide the network banner, and the binding
 * is released in onDestroy.
 */
package com.renmerio.ui.settings

import android.os.Bundle
import android.view.View
import com.renmerio.constants.BundleKeys
import com.renmerio.databinding.ActivityLocalWebViewBinding
import com.renmerio.helpers.applyExitAnimation
import com.renmerio.ui.BaseActivity

class LocalWebViewActivity : BaseActivity() {

    private var _binding: ActivityLocalWebViewBinding? = null
    private val binding get() = _binding!!

    override fun isConnected() {
        binding.networkStatusView.visibility = View.GONE
    }

    override fun isDisconnected() {
        binding.networkStatusView.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityLocalWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        val pageTitle = intent.extras?.getString(BundleKeys.BUNDLE_PAGE_TITLE)

        binding.toolbarTitle.text = pageTitle

        // The page loads once in onCreate, and the page-URL extra is required: the forced unwrap
        // throws when it is absent.
        intent.extras?.getString(BundleKeys.BUNDLE_PAGE_URL).let { url ->
            binding.webView.loadUrl(url!!)
        }

        binding.imageBack.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        applyExitAnimation()
    }

    override fun onVpnConnectionChange() {
    }

}

/*
 * Shows one article. Its title and URL come from intent extras, and the page loads in a WebView
 * inside a layout inflated straight into the container. A progress bar shows from page start to
 * page finish. BaseActivity's connectivity callbacks show or hide the offline banner, VPN changes
 * do nothing, and going back closes the screen with a slide-down animation.
 */
package com.renmerio.ui.news.details

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.renmerio.constants.BundleKeys
import com.renmerio.databinding.ActivityNewsDetailsBinding
import com.renmerio.databinding.FragmentNewsDetailsBinding
import com.renmerio.helpers.applySlideDownAnimation
import com.renmerio.ui.BaseActivity

/**
 * Shows the article at page_url in a WebView, titled page_title.
 */
class NewsDetailsActivity : BaseActivity() {

    private var _binding: ActivityNewsDetailsBinding? = null
    private val binding get() = _binding!!

    override fun isConnected() {
        binding.networkStatusView.visibility = View.GONE
    }

    override fun isDisconnected() {
        binding.networkStatusView.visibility = View.VISIBLE
    }

    /**
     * Left empty: a VPN change leaves this screen as it is.
     */
    override fun onVpnConnectionChange() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityNewsDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // Without a title extra, the text is set to null, which a TextView shows as empty.
        binding.toolbarTitle.text = intent.getStringExtra(BundleKeys.BUNDLE_PAGE_TITLE)
        binding.imageClose.setOnClickListener { onBackPressed() }

        // attachToParent true adds the page layout directly into fragmentContainer; no Fragment is
        // involved.
        val content = FragmentNewsDetailsBinding.inflate(layoutInflater, binding.fragmentContainer, true)
        // Setting a WebViewClient also keeps links opening inside this WebView and not in another
        // app.
        content.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                content.progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                content.progressBar.visibility = View.GONE
            }
        }
        // Without a URL extra nothing loads, and the progress bar keeps the visibility set in its
        // layout.
        intent.getStringExtra(BundleKeys.BUNDLE_PAGE_URL)?.let { content.webView.loadUrl(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed, which has already started finishing this activity.
        applySlideDownAnimation()
    }
}

/*
 * Shows the headlines of one news section. onCreate reads a section id from the launching intent,
 * resolves it through SectionsManager and puts the section's name in the toolbar. The hosted
 * HeadlinesFragment calls back into getArticles, which hands the stored section and page offset to
 * the view model, so articles load only after a section was resolved. The menu button opens a
 * BottomSheetFragment for the same id, and the base-class connectivity callbacks show or hide the
 * offline banner.
 */
package com.renmerio.ui.sections

import android.os.Bundle
import android.view.View
import com.renmerio.R
import com.renmerio.constants.BundleKeys
import com.renmerio.databinding.ActivitySectionsBinding
import com.renmerio.helpers.SectionsManager
import com.renmerio.helpers.applyExitAnimation
import com.renmerio.models.DataResponseItem
import com.renmerio.ui.BaseActivity
import com.renmerio.ui.BottomSheetFragment
import com.renmerio.ui.news.ArticlesViewModel
import com.renmerio.ui.news.HeadlinesFragment
import commonutilities.extensions.showToast

class SectionsActivity : BaseActivity(), HeadlinesFragment.OnFragmentInteractionListener,
    BottomSheetFragment.OnFragmentInteractionListener {

    /**
     * Stays null when the id extra is missing or the lookup returns null; getArticles then
     * requests nothing.
     */
    private var section: DataResponseItem? = null

    private var _binding: ActivitySectionsBinding? = null
    /**
     * Valid only from inflation in onCreate until onDestroy; reading it after onDestroy throws.
     */
    private val binding get() = _binding!!

    override fun isConnected() {
        binding.networkStatusView.visibility = View.GONE
    }

    override fun isDisconnected() {
        binding.networkStatusView.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivitySectionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and replacing it would discard that state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, HeadlinesFragment.newInstance())
                .commit()
        }

        // Captured by the menu click listener; it stays null when no id arrived, and the bottom
        // sheet then never opens.
        var sectionId: String? = null
        intent?.extras?.getString(BundleKeys.BUNDLE_SECTION_ID).let { stringExtra ->
            if (stringExtra != null) {
                sectionId = stringExtra
                section = SectionsManager.getSectionById(this, stringExtra)
                section?.let {
                    binding.textToolbarTitle.text = it.attributes?.name
                }
            } else {
                val message = getString(R.string.something_went_wrong)
                // Shows the toast, preparing a looper when the current thread has none
                showToast(message)
                onBackPressed()
            }
        }


        binding.imageMenu.setOnClickListener {
            sectionId?.let {
                BottomSheetFragment.newInstance(it)
                    .show(supportFragmentManager, null)
            }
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

    override fun getArticles(pageOffset: Int, articlesViewModel: ArticlesViewModel) {
        section?.let {
            articlesViewModel.getArticlesForSection(it, pageOffset)
        }
    }

    override fun onVpnConnectionChange() {
    }

    override fun onSectionFollowingChange() {
    }
}

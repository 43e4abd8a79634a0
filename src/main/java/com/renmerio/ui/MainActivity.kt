/*
 * Hosts the app's bottom-navigation shell and keeps a per-section cache of "my news" articles,
 * which the news fragments read through the listener interfaces. onCreate ties the nav controller
 * to the toolbar and bottom bar, stores each section result from articlesViewModel into myNewsMap,
 * and requests the latest articles. Each onStart compares the followed section ids in preferences
 * with the cache keys. It drops unfollowed sections, refetches when sections were added, and tells
 * myNewsFragmentViewModel to refresh. Results from the settings and video filter screens send
 * navigation back to the settings or videos destination.
 */
package com.renmerio.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.renmerio.R
import com.renmerio.constants.AppConstants
import com.renmerio.constants.PrefsKeys
import com.renmerio.databinding.ActivityMainBinding
import com.renmerio.helpers.AppHelper
import com.renmerio.helpers.ProgramFilterManager
import com.renmerio.helpers.SectionsManager
import com.renmerio.helpers.applyEnterAnimation
import com.renmerio.helpers.filterNotIn
import com.renmerio.models.MyNewsSectionModel
import com.renmerio.ui.news.ArticlesViewModel
import com.renmerio.ui.news.HeadlinesFragment
import com.renmerio.ui.news.MyNewsFragment
import com.renmerio.ui.news.MyNewsFragmentViewModel
import com.renmerio.ui.videos.VideoFilterActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import commonutilities.utilities.SharedPreferenceManager
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : BaseActivity(),
    HeadlinesFragment.OnFragmentInteractionListener,
    MyNewsFragment.OnFragmentInteractionListener,
    BottomSheetFragment.OnFragmentInteractionListener {

    private var _binding: ActivityMainBinding? = null
    /**
     * Throws if read before onCreate inflates the layout or after onDestroy clears it.
     */
    val binding get() = _binding!!
    private val myNewsFragmentViewModel by viewModel<MyNewsFragmentViewModel>()
    private val articlesViewModel by viewModel<ArticlesViewModel>()
    /**
     * Only the first onStart that finds followed sections fetches them all unconditionally; later
     * starts only reconcile against the cache.
     */
    private var initialLoad = true
    /**
     * Keyed by section id. A key with a null list stays in the map but adds nothing to myNews.
     */
    private var myNewsMap = hashMapOf<String, List<MyNewsSectionModel>?>()

    override fun isConnected() {
        binding.networkStatusView.visibility = View.GONE
    }

    override fun isDisconnected() {
        binding.networkStatusView.visibility = View.VISIBLE
    }

    override fun onVpnConnectionChange() {

        val navController = findNavController(R.id.nav_host_fragment)
        // Puts the bottom bar selection back on the current destination. The `!!` throws if the
        // nav controller has no current destination.
        binding.navView.selectedItemId = navController.currentDestination?.id!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        AppHelper.clearInitialData(this)


        val navController = findNavController(R.id.nav_host_fragment)
        // These five destinations are treated as top level, so the action bar shows no Up arrow on
        // them.
        val appBarConfiguration = AppBarConfiguration(setOf(R.id.navigation_news, R.id.navigation_videos, R.id.navigation_live, R.id.navigation_browse, R.id.navigation_settings))
        setupActionBarWithNavController(navController, appBarConfiguration)
        val navView: BottomNavigationView = binding.navView
        navView.setupWithNavController(navController)

        // Every destination change resets the toolbar and shows the bottom bar again, so a
        // hideBottomBar call lasts only until the next navigation.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            updateToolbarTitle(destination.id)
            showBottomBar()
            updateToolbarTitle(destination.id)
        }

        articlesViewModel.myNewsMapModelMutableData.observe(this) { dataWrapper ->

            when (dataWrapper.dataOperationStatus) {
                AppConstants.DATA_OPERATION_STATUS.SUCCESS -> {
                    // Each success replaces the entry for one section id. The `!!` throws if the
                    // wrapper's data or sectionId is null.
                    myNewsMap[dataWrapper.data?.sectionId!!] = dataWrapper.data?.myNewsSectionModels
                    myNewsFragmentViewModel.notifyMyNewsDataChange(true) // Notify observer of changes
                }
                AppConstants.DATA_OPERATION_STATUS.ERROR -> {
                    // On error the cache is left as it was, and observers are notified with false.
                    myNewsFragmentViewModel.notifyMyNewsDataChange(false)
                }
            }
        }

        binding.toolbarFilter.setOnClickListener {
            startActivityForResult(Intent(this, VideoFilterActivity::class.java), AppConstants.PROGRAM_FILTER_INTENT_REQUEST_CODE)
            applyEnterAnimation()
        }

        // Requests latest articles with no offset argument as soon as the activity is created,
        // separately from the section fetch in onStart.
        articlesViewModel.getLatestArticlesWithLimit()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onStart() {
        super.onStart()

        // Defaults to false when the preference has never been written.
        val isSectionSelectionUpdated = SharedPreferenceManager.getValue(this, PrefsKeys.SECTIONS_SELECTION_UPDATED, Boolean::class.java, false)
        val followingSectionIds = SectionsManager.getFollowingSectionIds(this)

        if (!followingSectionIds.isNullOrEmpty()) {
            if (initialLoad) {
                initialLoad = false
                getArticlesBySection()
            } else if (isSectionSelectionUpdated) {
                // Example: cache keys {a, b} and following {b, c} give deleted [a] and added [c].
                // Section a is removed, observers are notified, and getArticlesBySection refetches
                // every followed section, b and c both.
                val deletedSectionIds = myNewsMap.keys.filterNotIn(followingSectionIds)
                val addedSectionIds = followingSectionIds.filterNotIn(myNewsMap.keys)

                deletedSectionIds?.forEach { deletedId ->
                    if (myNewsMap.containsKey(deletedId))
                        myNewsMap.remove(deletedId)
                }

                if (!deletedSectionIds.isNullOrEmpty()) {
                    myNewsFragmentViewModel.notifyMyNewsDataChange(true)
                }

                if (!addedSectionIds.isNullOrEmpty()) {
                    getArticlesBySection()
                }
            }
        } else {
            // With no followed sections, the cache is emptied and observers are notified so the
            // news screen shows no sections.
            myNewsMap.clear()
            myNewsFragmentViewModel.notifyMyNewsDataChange(true)
        }

        val programFilters = ProgramFilterManager.getFollowingProgramTermIds(this)
        val size = programFilters?.size ?: 0
        // Three followed program filters show "(3)"; zero or a null list leaves the text empty.
        binding.toolbarFilterCount.text = if (size > 0) "($size)" else ""
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the my-news settings screen switches to the settings destination.
        if (requestCode == AppConstants.MY_NEWS_SETTINGS_INTENT_REQUEST_CODE && resultCode == RESULT_OK) {
            val navController = findNavController(R.id.nav_host_fragment)
            navController.navigate(R.id.navigation_settings)
        } else if (requestCode == AppConstants.PROGRAM_FILTER_INTENT_REQUEST_CODE && resultCode == RESULT_OK) {
            // Clears the stored VIDEOS_DATA preferences, then pops the current destination and
            // navigates to videos again, so the videos screen is rebuilt after a filter change.
            SharedPreferenceManager.clearPreferences(this, PrefsKeys.VIDEOS_DATA)

            val navController = findNavController(R.id.nav_host_fragment)
            navController.popBackStack()
            navController.navigate(R.id.navigation_videos)
        }
    }

    /**
     * Pages through the view model the fragment passes in, not this activity's own
     * articlesViewModel.
     */
    override fun getArticles(pageOffset: Int, articlesViewModel: ArticlesViewModel) {
        articlesViewModel.getLatestArticlesWithLimit(pageOffset)
    }

    /**
     * Flattens the cache into one list. Its order follows HashMap iteration, not the order in
     * which sections are followed. Null and empty section lists are skipped.
     */
    override val myNews: List<MyNewsSectionModel> get() {
        val responseList = mutableListOf<MyNewsSectionModel>()
        myNewsMap.forEach {
            it.value?.let { myNewSectionWiseList ->
                if (myNewSectionWiseList.isNotEmpty())
                    responseList.addAll(myNewSectionWiseList)
            }
        }
        return responseList
    }

    /**
     * Reruns the onStart reconciliation when the bottom sheet reports a change in followed
     * sections.
     */
    override fun onSectionFollowingChange() {
        onStart()
    }

    fun showBottomSheetFragment(sectionId: String?) {
        BottomSheetFragment.newInstance(sectionId).apply {
            show(supportFragmentManager, null)
        }
    }

    fun hideBottomBar() {
        binding.navView.visibility = View.GONE
    }

    fun showBottomBar() {
        binding.navView.visibility = View.VISIBLE
    }

    fun getArticlesBySection() {
        val followingSectionIds = SectionsManager.getFollowingSectionIds(this)
        if (followingSectionIds.isNullOrEmpty())
            return

        // Null ids are dropped before the request, and all followed sections are fetched,
        // including ones already cached.
        articlesViewModel.getArticlesBySections(followingSectionIds.filterNotNull())
    }

    /**
     * Hides the logo and title first, so only the element set by the matching branch is shown. The
     * filter icon is shown only on videos. An unlisted destination leaves the filter icon's
     * visibility unchanged and hides both the logo and the title.
     */
    private fun updateToolbarTitle(destinationId: Int) {

        binding.toolbarLogo.visibility = View.GONE
        binding.toolbarTitle.visibility = View.GONE

        when (destinationId) {
            R.id.navigation_news -> {
                binding.toolbarLogo.visibility = View.VISIBLE
                binding.toolbarFilter.visibility = View.GONE
            }

            R.id.navigation_videos -> {
                binding.toolbarTitle.text = getString(R.string.videos)
                binding.toolbarTitle.visibility = View.VISIBLE
                binding.toolbarFilter.visibility = View.VISIBLE
            }

            R.id.navigation_live -> {
                binding.toolbarTitle.text = getString(R.string.live)
                binding.toolbarTitle.visibility = View.VISIBLE
                binding.toolbarFilter.visibility = View.GONE
            }

            R.id.navigation_browse -> {
                binding.toolbarTitle.text = getString(R.string.discover)
                binding.toolbarTitle.visibility = View.VISIBLE
                binding.toolbarFilter.visibility = View.GONE
            }

            R.id.navigation_settings -> {
                binding.toolbarTitle.text = getString(R.string.settings)
                binding.toolbarTitle.visibility = View.VISIBLE
                binding.toolbarFilter.visibility = View.GONE
            }

        }
    }
}

/*
 * Shows a paged list of live TV videos and opens the player for a tapped item. Loads are requested
 * from LiveTvViewModel, and its videoList LiveData brings each result back. On success, page 0
 * replaces the adapter contents, later pages are appended, and pageCount then goes up. Scrolling
 * near the end requests the next offset until a response has no next link, while pull-to-refresh
 * and reload start again from page 0. The isLoading flag and the enabled state of the refresh
 * layout keep a page load and a refresh from running at once.
 */
package com.renmerio.ui.broadcast

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.renmerio.constants.ApiConstants
import com.renmerio.constants.AppConstants
import com.renmerio.constants.BundleKeys
import com.renmerio.constants.PrefsKeys
import com.renmerio.databinding.FragmentLiveTvBinding
import com.renmerio.helpers.PaginationScrollListener
import com.renmerio.helpers.applySlideUpAnimation
import com.renmerio.models.DataResponse
import com.renmerio.models.ResponseDataWrapper
import com.renmerio.ui.player.KalturaPlayerActivity
import commonutilities.utilities.SharedPreferenceManager
import org.koin.androidx.viewmodel.ext.android.viewModel

class LiveTvFragment : Fragment() {

    private val videoViewModel: LiveTvViewModel by viewModel()
    private var _binding: FragmentLiveTvBinding? = null
    /**
     * Counts successful responses since the last reset; 0 means the next success replaces the
     * list, and the next page offset is pageCount times the page limit.
     */
    private var pageCount: Int = 0
    /**
     * Throws if used before onCreateView or after onDestroyView clears _binding.
     */
    val binding get() = _binding!!
    private lateinit var liveTvAdapter: LiveTvAdapter
    /**
     * Set from whether the last response had a next link; the scroll listener reads it to stop
     * paging.
     */
    private var isLastPage = false
    /**
     * True from loadMoreItems until a response arrives, so the scroll listener does not ask for
     * the same page twice.
     */
    private var isLoading = false

    companion object {
        @JvmStatic
        fun newInstance() = LiveTvFragment()
    }

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentLiveTvBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRecyclerViewProperties()
        // Observing with viewLifecycleOwner stops delivery at onDestroyView, after which binding
        // would throw.
        videoViewModel.videoList.observe(viewLifecycleOwner) { data ->
            updateUiStateForApiResponse()
            when (data.dataOperationStatus) {
                AppConstants.DATA_OPERATION_STATUS.SUCCESS -> {
                    onApiSuccess(data)
                    updateUiStateForApiSuccess()
                    // Incremented after both UI steps, because both test pageCount == 0 to spot
                    // the first page; the first success clears the list and shows it, then
                    // pageCount becomes 1.
                    pageCount++
                }
                AppConstants.DATA_OPERATION_STATUS.ERROR -> {
                    // Any other status runs only the common reset above.
                    updateUiStateForApiError()
                }
            }
        }

        // Refresh listener
        binding.refreshLayout.setOnRefreshListener {

            // Remove cached data
            SharedPreferenceManager.clearPreferences(requireActivity(), PrefsKeys.LIVE_TV_DATA)

            // Load list
            loadInitialData(true)
        }

        // Reload click
        binding.apiErrorLayout.textReload.setOnClickListener {
            // Retries after a failed first page, showing the full-screen progress because
            // isPullDownRefresh is false.
            loadInitialData()
        }

        // Load Ui and data
        loadInitialData()
    }

    private fun loadInitialData(isPullDownRefresh: Boolean = false) {

        // Initial load
        this.pageCount = 0
        this.isLastPage = false
        this.isLoading = false

        // A pull-down refresh already shows the refresh spinner, so the full-screen progress
        // appears only for other loads.
        binding.layoutProgress.root.visibility = if (!isPullDownRefresh) VISIBLE else GONE
        binding.apiErrorLayout.root.visibility = GONE
        binding.layoutNoItems.root.visibility = GONE

        // Disable refresh
        binding.refreshLayout.isEnabled = isPullDownRefresh

        videoViewModel.getLiveTvVideos()
    }

    // Update Ui after api response
    private fun updateUiStateForApiResponse() {
        binding.layoutProgress.root.visibility = GONE
        // Removes the loading row whether the response succeeded or failed.
        liveTvAdapter.isLoadingMore(false)
        isLoading = false
        binding.refreshLayout.isRefreshing = false
        binding.refreshLayout.isEnabled = true
    }

    private fun onApiSuccess(apiResponse: ResponseDataWrapper<DataResponse>) {
        // Clearing here, not in loadInitialData, keeps the old list on screen until the new first
        // page arrives.
        if (pageCount == 0) {
            liveTvAdapter.clear()
        }
        val data = apiResponse.data
        val next = data?.links?.next
        // A missing next link, or a null data object, marks the last page.
        isLastPage = next == null
        liveTvAdapter.addItems(data?.data, data?.included)
    }

    // Update Ui for api success
    private fun updateUiStateForApiSuccess() {
        binding.apiErrorLayout.root.visibility = GONE
        binding.layoutNoItems.root.visibility = GONE

        // On later pages the list is already visible and the appended rows just show.
        if (pageCount == 0) {
            if (liveTvAdapter.itemCount > 0) {
                binding.recyclerView.visibility = VISIBLE
            } else {
                binding.layoutNoItems.root.visibility = VISIBLE
                binding.recyclerView.visibility = GONE
            }
        }
    }

    private fun updateUiStateForApiError() {
        binding.apiErrorLayout.root.visibility = GONE
        binding.layoutNoItems.root.visibility = GONE

        // An error on a later page keeps the loaded list on screen with no error view.
        if (pageCount == 0) {
            binding.recyclerView.visibility = GONE
            binding.apiErrorLayout.root.visibility = VISIBLE
        }
    }

    private fun setRecyclerViewProperties() {
        val layoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = layoutManager
        liveTvAdapter = LiveTvAdapter { kalturaVideoEntryId, articleUrl ->
            if (kalturaVideoEntryId.isNullOrEmpty().not()) {
                val intent = Intent(activity, KalturaPlayerActivity::class.java).apply {
                    putExtra(BundleKeys.BUNDLE_KALTURA_MEDIA_ENTRY_ID, kalturaVideoEntryId)
                    putExtra(BundleKeys.BUNDLE_KALTURA_MEDIA_TYPE, AppConstants.LIVE_VIDEO)
                    putExtra(BundleKeys.BUNDLE_SHARE_URL, articleUrl)
                }
                startActivity(intent)
                activity?.let { it.applySlideUpAnimation() }
            }
        }
        binding.recyclerView.apply {
            adapter = liveTvAdapter
            addOnScrollListener(object :
                PaginationScrollListener(layoutManager) {
                // The listener reads the fragment's live fields through these overrides each time
                // it checks.
                override fun isLastPage(): Boolean {
                    return isLastPage
                }

                override fun isLoading(): Boolean {
                    return isLoading
                }

                override fun loadMoreItems() {
                    // Paging is skipped during a pull refresh, which has reset pageCount and will
                    // replace the list.
                    if (binding.refreshLayout.isRefreshing) {
                        return
                    }

                    liveTvAdapter.isLoadingMore(true)
                    // Example: after two successes pageCount is 2, so the request below asks for
                    // offset 2 × DEFAULT_PAGE_LIMIT.
                    isLoading = true

                    // Disable refresh when loading more
                    binding.refreshLayout.isEnabled = false

                    // Get more items, 25 per page
                    videoViewModel.getLiveTvVideos(pageCount * ApiConstants.DEFAULT_PAGE_LIMIT)
                }
            })
        }
    }
}

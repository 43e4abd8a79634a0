/*
 * Shows a paged, vertically scrolling list of videos and opens the player when one is tapped. The
 * fragment asks VideosViewModel for pages and observes its videoList LiveData, passing each
 * successful page to VideosListAdapter. The shared fields pageCount, isLoading and isLastPage
 * drive a PaginationScrollListener, which requests the next offset as the user nears the end.
 * Because pageCount is incremented only after a response has been handled, a value of 0 means
 * "first page" in every handler. Pull-to-refresh and the error reload button both restart from
 * page zero through loadInitialData.
 */
package com.renmerio.ui.videos

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renmerio.constants.ApiConstants
import com.renmerio.constants.AppConstants
import com.renmerio.constants.BundleKeys
import com.renmerio.constants.PrefsKeys
import com.renmerio.databinding.FragmentVideosBinding
import com.renmerio.helpers.PaginationScrollListener
import com.renmerio.helpers.applySlideUpAnimation
import com.renmerio.models.DataResponse
import com.renmerio.models.ResponseDataWrapper
import com.renmerio.ui.player.KalturaPlayerActivity
import commonutilities.utilities.SharedPreferenceManager
import org.koin.androidx.viewmodel.ext.android.viewModel

class VideosFragment : Fragment() {
    private var _binding: FragmentVideosBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView, so touching it outside that window
     * throws.
     */
    val binding get() = _binding!!
    private val videoViewModel by viewModel<VideosViewModel>()
    private lateinit var videoAdapter: VideosListAdapter
    private var isLastPage = false
    private var isLoading = false
    /**
     * Number of pages received since the last reset; it marks the first page and also sets the
     * next offset.
     */
    private var pageCount = 0
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentVideosBinding.inflate(inflater, container, false)
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance() = VideosFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRecyclerViewProperties()

        // Each response first clears the loading indicators. On success pageCount rises only after
        // both success handlers have run, so they see 0 for the first page.
        videoViewModel.videoList.observe(viewLifecycleOwner) { responseDataWrapper ->
            updateUiStateForApiResponse()
            when (responseDataWrapper.dataOperationStatus) {
                AppConstants.DATA_OPERATION_STATUS.SUCCESS -> {
                    onApiSuccess(responseDataWrapper)
                    updateUiStateForApiSuccess()
                    pageCount++
                }
                AppConstants.DATA_OPERATION_STATUS.ERROR -> {
                    updateUiStateForApiError()
                }
            }
        }
        // Clears the video data kept in preferences under VIDEOS_DATA, then reloads from the first
        // page.
        binding.refreshLayout.setOnRefreshListener {
            SharedPreferenceManager.clearPreferences(
                requireActivity(),PrefsKeys.VIDEOS_DATA
            )
            loadInitialData(true)
        }
        binding.apiErrorLayout.textReload.setOnClickListener {
            loadInitialData()
        }
        loadInitialData()
    }

    /**
     * Resets paging before the first request. On a pull refresh the full-screen progress stays
     * hidden because the swipe indicator already shows. Otherwise swiping is disabled until
     * updateUiStateForApiResponse turns it back on.
     */
    private fun loadInitialData(isPullDownRefresh: Boolean = false) {
        pageCount = 0
        isLastPage = false
        isLoading = false
        binding.layoutProgress.root.visibility = if(isPullDownRefresh) View.GONE else View.VISIBLE
        binding.apiErrorLayout.root.visibility = View.GONE
        binding.layoutNoItems.root.visibility = View.GONE
        binding.refreshLayout.isEnabled = isPullDownRefresh
        videoViewModel.getVideoList()
    }

    private fun onApiSuccess(responseDataWrapper: ResponseDataWrapper<DataResponse>) {
        // Clearing on the first page makes a refresh replace the list instead of appending to it.
        if (pageCount == 0) {
            videoAdapter.clear()
        }
        val dataResponse = responseDataWrapper.data
        val dataList = dataResponse?.data
        val includedList = dataResponse?.included
        val links = dataResponse?.links
        // A missing links object or a null next link both mark the end, which stops the scroll
        // listener from asking for more.
        isLastPage = links?.next == null
        videoAdapter.addItems(dataList, includedList)
    }

    private fun updateUiStateForApiResponse() {
        binding.layoutProgress.root.visibility = View.GONE
        videoAdapter.isLoadingMore(false)
        isLoading = false
        binding.refreshLayout.isRefreshing = false
        binding.refreshLayout.isEnabled = true
    }

    private fun updateUiStateForApiSuccess() {
        binding.apiErrorLayout.root.visibility = View.GONE
        binding.layoutNoItems.root.visibility = View.GONE
        // The empty state is decided only for the first page, so a later page with no items leaves
        // the list showing.
        if (pageCount == 0) {
            if (videoAdapter.itemCount > 0) {
                binding.recyclerView.visibility = View.VISIBLE
            } else {
                binding.layoutNoItems.root.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
            }
        }
    }

    private fun updateUiStateForApiError() {
        binding.apiErrorLayout.root.visibility = View.GONE
        binding.layoutNoItems.root.visibility = View.GONE
        // A failed later page keeps the loaded list. Only a failed first page replaces it with the
        // reload layout.
        if (pageCount == 0) {
            binding.recyclerView.visibility = View.GONE
            binding.apiErrorLayout.root.visibility = View.VISIBLE
        }
    }

    private fun setRecyclerViewProperties() {
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.recyclerView.setHasFixedSize(false)
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.layoutManager = layoutManager
        // The player starts only when the tapped item yields a non-empty entry ID. The share URL
        // is passed on even if it is null.
        videoAdapter = VideosListAdapter { kalturaMediaEntryId, shareUrl ->
            if(!kalturaMediaEntryId.isNullOrEmpty()) {
                val intent = Intent(activity, KalturaPlayerActivity::class.java)
                intent.putExtra(
                    BundleKeys.BUNDLE_KALTURA_MEDIA_ENTRY_ID,
                    kalturaMediaEntryId
                )
                intent.putExtra(BundleKeys.BUNDLE_SHARE_URL, shareUrl)
                intent.putExtra(
                    BundleKeys.BUNDLE_KALTURA_MEDIA_TYPE,
                    AppConstants.VIDEO
                )
                startActivity(intent)
                activity?.applySlideUpAnimation()
            }
        }
        binding.recyclerView.adapter = videoAdapter

        binding.recyclerView.addOnScrollListener(object : PaginationScrollListener(layoutManager) {
            override fun isLastPage(): Boolean = this@VideosFragment.isLastPage

            override fun isLoading(): Boolean = this@VideosFragment.isLoading

            // After two pages have loaded, pageCount is 2, so the request offset is 2 ×
            // DEFAULT_PAGE_LIMIT.
            override fun loadMoreItems() {
                // Skipped during a refresh, which has already reset pageCount and restarted from
                // offset zero.
                if (binding.refreshLayout.isRefreshing) return
                videoAdapter.isLoadingMore(true)
                this@VideosFragment.isLoading = true
                // offset of the next page, 25 items per page
                videoViewModel.getVideoList(pageCount * ApiConstants.DEFAULT_PAGE_LIMIT)
            }
        })
    }
}

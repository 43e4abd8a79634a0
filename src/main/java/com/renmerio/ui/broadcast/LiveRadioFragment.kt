/*
 * Shows a paged list of live radio stations and opens the audio player for the tapped one. Loading
 * starts in loadInitialData, which resets the paging state and asks LiveRadioViewModel for offset
 * 0; the scroll listener requests later pages. Every response comes back through the view model's
 * videoList LiveData, whose observer clears the adapter on the first page, appends items and uses
 * the next link to decide whether more pages exist. The observer and the scroll listener share
 * pageCount, isLoading and isLastPage to gate requests, and pull-to-refresh drops the cached first
 * page so the reload goes to the network.
 */
package com.renmerio.ui.broadcast

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.renmerio.constants.ApiConstants
import com.renmerio.constants.AppConstants
import com.renmerio.constants.BundleKeys
import com.renmerio.constants.PrefsKeys
import com.renmerio.databinding.FragmentLiveRadioBinding
import com.renmerio.helpers.PaginationScrollListener
import com.renmerio.helpers.applySlideUpAnimation
import com.renmerio.models.DataResponse
import com.renmerio.models.ResponseDataWrapper
import com.renmerio.ui.player.KalturaLiveAudioPlayerActivity

import commonutilities.utilities.SharedPreferenceManager

import org.koin.androidx.viewmodel.ext.android.viewModel

class LiveRadioFragment : Fragment() {

    /**
     * Set while a next-page request is in flight, so the scroll listener does not fire a second
     * one.
     */
    var isLoading = false
    /**
     * True once a response has no next link; stops further page requests until a reload resets it.
     */
    var isLastPage = false

    /**
     * Number of pages already shown; 0 means the next response is treated as the first page.
     */
    var pageCount: Int = 0

    private val radioViewModel by viewModel<LiveRadioViewModel>()

    private lateinit var liveRadioAdapter: LiveRadioAdapter

    private var _binding: FragmentLiveRadioBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; accessing it outside that window throws.
     */
    val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLiveRadioBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setRecyclerViewProperties()

        // Loading flags are reset first for both outcomes. pageCount is incremented only after the
        // success handlers, so on the first response both still see 0 and clear or show the empty
        // state. An error leaves pageCount unchanged, so the next scroll retries the same offset.
        radioViewModel.videoList.observe(viewLifecycleOwner) {
            updateUiStateForApiResponse()
            when (it.dataOperationStatus) {
                AppConstants.DATA_OPERATION_STATUS.SUCCESS -> {
                    onApiSuccess(it)
                    updateUiStateForApiSuccess()
                    pageCount++
                }

                AppConstants.DATA_OPERATION_STATUS.ERROR -> {
                    updateUiStateForApiError()
                }
            }
        }

        binding.refreshLayout.setOnRefreshListener {
            // Clears the cached first page so the view model fetches from the network instead of
            // replaying the stored response.
            SharedPreferenceManager.clearPreferences(requireActivity(), PrefsKeys.LIVE_RADIO_DATA)
            loadInitialData(true)
        }

        binding.apiErrorLayout.textReload.setOnClickListener {
            loadInitialData()
        }

        loadInitialData()
    }

    private fun setRecyclerViewProperties() {
        val linearLayoutManager = LinearLayoutManager(context)

        binding.recyclerView.layoutManager = linearLayoutManager
        // Ignores stations without a media id; otherwise it opens the live audio player with the
        // id, the live-audio type and the share URL.
        liveRadioAdapter = LiveRadioAdapter onRadioStationClick@{ mediaId, shareUrl ->
            if (mediaId.isNullOrEmpty()) {
                return@onRadioStationClick
            }

            val intent = Intent(activity, KalturaLiveAudioPlayerActivity::class.java)
            intent.putExtra(BundleKeys.BUNDLE_KALTURA_MEDIA_ENTRY_ID, mediaId)
            intent.putExtra(BundleKeys.BUNDLE_KALTURA_MEDIA_TYPE, AppConstants.LIVE_AUDIO)
            intent.putExtra(BundleKeys.BUNDLE_SHARE_URL, shareUrl)
            startActivity(intent)
            activity?.applySlideUpAnimation()
        }
        binding.recyclerView.adapter = liveRadioAdapter

        binding.recyclerView.addOnScrollListener(object : PaginationScrollListener(linearLayoutManager) {

            override fun isLastPage(): Boolean = this@LiveRadioFragment.isLastPage
            override fun isLoading(): Boolean = this@LiveRadioFragment.isLoading

            // Skipped during a pull refresh, so a next-page response cannot mix with a reload.
            // Refresh stays disabled until the response arrives. With 2 pages loaded, the offset
            // is 2 × DEFAULT_PAGE_LIMIT.
            override fun loadMoreItems() {
                if (binding.refreshLayout.isRefreshing) {
                    return
                }

                liveRadioAdapter.isLoadingMore(true)
                isLoading = true
                binding.refreshLayout.isEnabled = false
                radioViewModel.getRadioChannels(pageCount * ApiConstants.DEFAULT_PAGE_LIMIT)
            }
        })
    }

    /**
     * Resets paging so the next success replaces the list. The full-screen progress view is hidden
     * on pull refresh, because the refresh spinner already shows.
     */
    private fun loadInitialData(isPullDownRefresh: Boolean = false) {
        pageCount = 0
        isLoading = false
        isLastPage = false

        binding.apply {
            layoutProgress.root.visibility = if (isPullDownRefresh) View.GONE else View.VISIBLE
            apiErrorLayout.root.visibility = View.GONE
            layoutNoItems.root.visibility = View.GONE
            // Enable swipe refresh only when calling on pull down. Disable it while making api call.
            refreshLayout.isEnabled = isPullDownRefresh
        }

        radioViewModel.getRadioChannels()
    }

    private fun onApiSuccess(apiResponse: ResponseDataWrapper<DataResponse>) {
        // A first-page response replaces the existing items instead of appending to them.
        if (pageCount == 0) {
            liveRadioAdapter.clear()
        }

        val dataResponse = apiResponse.data

        // Check if this is last page
        isLastPage = dataResponse?.links?.next == null

        // Adding data items to the recycler view
        liveRadioAdapter.addItems(dataResponse?.data, dataResponse?.included)
    }

    /**
     * Runs for every response, so the progress views, loading flag and refresh state never stay
     * stuck.
     */
    private fun updateUiStateForApiResponse() {
        binding.apply {
            layoutProgress.root.visibility = View.GONE
            liveRadioAdapter.isLoadingMore(false)
            isLoading = false
            refreshLayout.isRefreshing = false
            refreshLayout.isEnabled = true
        }
    }

    private fun updateUiStateForApiSuccess() {
        binding.apiErrorLayout.root.visibility = View.GONE
        binding.layoutNoItems.root.visibility = View.GONE

        // The empty and list states are decided only on the first page; later pages leave the
        // visibility as it is.
        if (pageCount == 0) {
            if (liveRadioAdapter.itemCount > 0) {
                binding.recyclerView.visibility = View.VISIBLE
            } else {
                // Show no items layout if size of adapter items is 0.
                binding.layoutNoItems.root.visibility = View.VISIBLE
                // Hide recycler view
                binding.recyclerView.visibility = View.GONE
            }
        }
    }

    private fun updateUiStateForApiError() {
        binding.apiErrorLayout.root.visibility = View.GONE
        binding.layoutNoItems.root.visibility = View.GONE

        // Only a first-page failure replaces the list with the error layout; a failed next page
        // keeps the items already shown.
        if (pageCount == 0) {
            binding.recyclerView.visibility = View.GONE
            binding.apiErrorLayout.root.visibility = View.VISIBLE
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = LiveRadioFragment()
    }
}

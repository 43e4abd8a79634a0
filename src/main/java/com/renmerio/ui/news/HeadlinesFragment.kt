/*
 * Shows a paged, pull-to-refresh list of news headlines and opens a tapped item in
 * NewsDetailsActivity. The fragment never fetches data itself: loadInitialData and the scroll
 * listener ask the host activity, through OnFragmentInteractionListener, to load articles into
 * articlesViewModel, and the observer on headlinesMutableData turns each result into adapter
 * contents and layout visibility. pageCount, isLoading and isLastPage are shared between the
 * request side and the observer, and pageCount only advances after a successful response.
 * setRecyclerViewProperties must run before the observer or any load, since both use the lateinit
 * adapter.
 */
package com.renmerio.ui.news

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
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
import com.renmerio.databinding.FragmentHeadlinesBinding
import com.renmerio.helpers.LinearLayoutSpaceDecoration
import com.renmerio.helpers.PaginationScrollListener
import com.renmerio.helpers.applySlideUpAnimation
import com.renmerio.models.DataResponse
import com.renmerio.ui.news.details.NewsDetailsActivity
import commonutilities.utilities.SharedPreferenceManager
import org.koin.androidx.viewmodel.ext.android.viewModel

class HeadlinesFragment : Fragment() {
    /**
     * Backing field for the view binding, set in onCreateView and cleared in onDestroyView so the
     * fragment keeps no views after they are destroyed.
     */
    private var _binding: FragmentHeadlinesBinding? = null
    /**
     * This throws while _binding is null, that is, before onCreateView or after onDestroyView.
     */
    val binding get() = _binding!!

    /**
     * Obtained lazily through Koin; the same instance is handed to the host in every getArticles
     * call so that its result reaches the observer below.
     */
    private val articlesViewModel by viewModel<ArticlesViewModel>()

    private var listener: OnFragmentInteractionListener? = null
    private lateinit var newsRecyclerAdapter: HeadlinesNewsRecyclerAdapter
    private var pageCount = 0 // Number of pages loaded so far; the next request's offset is "pageCount * 25".
    /**
     * True only from a load-more request until the next response arrives, which keeps the scroll
     * listener from issuing duplicate page requests.
     */
    private var isLoading = false
    /**
     * Set from each successful response: true when it had no next link, or when the response
     * itself was null.
     */
    private var isLastPage = false

    companion object {
        @JvmStatic
        fun newInstance() = HeadlinesFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHeadlinesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before the observer and loadInitialData, because both use the lateinit adapter
        // created here.
        setRecyclerViewProperties()

        // observe on data changed
        articlesViewModel.headlinesMutableData.observe(viewLifecycleOwner) { result ->
            updateUiStateForApiResponse()
            // The common reset above runs for every status; a status other than SUCCESS or ERROR
            // gets only that reset.
            when (result.dataOperationStatus) {
                AppConstants.DATA_OPERATION_STATUS.SUCCESS -> {
                    onApiSuccess(result.data)
                    updateUiStateForApiSuccess()
                    // Incremented after the two calls above so they still see 0 for the first
                    // page: the first success clears the adapter and decides the empty state, then
                    // pageCount becomes 1 and the next request's offset is one DEFAULT_PAGE_LIMIT.
                    pageCount++
                }
                AppConstants.DATA_OPERATION_STATUS.ERROR -> {
                    updateUiStateForApiError()
                }
            }
        }

        // pull down to refresh
        binding.refreshLayout.setOnRefreshListener {
            // Removes the stored HEADLINES_DATA preference before the reload starts.
            SharedPreferenceManager.clearPreferences(requireActivity(), PrefsKeys.HEADLINES_DATA)
            loadInitialData(true)
        }

        binding.apiErrorLayout.textReload.setOnClickListener {
            loadInitialData()
        }

        loadInitialData()
    }

    // Called when a fragment is first attached to its context
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            // A host that does not implement the interface fails at attach time instead of never
            // receiving load requests.
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    // Called when the fragment is no longer attached to its activity
    override fun onDetach() {
        super.onDetach()
        // After detach, every listener?.getArticles call does nothing.
        listener = null
    }

    /**
     * when we swipe the SwipeRefreshLayout, tap reload, or initialize the fragment
     */
    private fun loadInitialData(pullDownToRefresh: Boolean = false) {
        // Resetting the paging state makes the next successful response count as the first page,
        // so it replaces the adapter contents.
        pageCount = 0
        isLastPage = false
        isLoading = false

        // the progress bar is only shown when not refreshing via pull down
        binding.layoutProgress.root.visibility = if (pullDownToRefresh) View.GONE else View.VISIBLE
        binding.apiErrorLayout.root.visibility = View.GONE
        binding.layoutNoItems.root.visibility = View.GONE
        // Swipe-to-refresh stays disabled during a normal initial load and is re-enabled in
        // updateUiStateForApiResponse once any response arrives.
        binding.refreshLayout.isEnabled = pullDownToRefresh

        // With the default pageOffset of 0 the host is asked for the first page.
        listener?.getArticles(articlesViewModel = articlesViewModel)
    }

    private fun onApiSuccess(result: DataResponse?) {
        if (pageCount == 0) newsRecyclerAdapter.clear()
        // A missing next link ends paging, so the scroll listener is told there is nothing more to
        // load.
        isLastPage = result?.links?.next == null
        newsRecyclerAdapter.addItems(result?.data, result?.included)
    }

    private fun updateUiStateForApiResponse() {
        binding.layoutProgress.root.visibility = View.GONE
        newsRecyclerAdapter.isLoadingMore(false)
        isLoading = false

        // in case the swipeToRefresh layout is refreshing then stop refreshing animation
        binding.refreshLayout.isRefreshing = false
        binding.refreshLayout.isEnabled = true
    }

    private fun updateUiStateForApiSuccess() {
        binding.apiErrorLayout.root.visibility = View.GONE
        binding.layoutNoItems.root.visibility = View.GONE
        // List versus empty layout is decided only for the first page; an empty later page leaves
        // the existing list shown.
        if (pageCount == 0) {
            when (newsRecyclerAdapter.itemCount > 0) {
                true -> {
                    binding.recyclerView.visibility = View.VISIBLE
                }
                false -> {
                    binding.layoutNoItems.root.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.GONE
                }
            }
        }
    }

    private fun updateUiStateForApiError() {
        binding.apiErrorLayout.root.visibility = View.GONE
        binding.layoutNoItems.root.visibility = View.GONE
        // The error layout appears only when the first page failed; a failed load-more keeps
        // existing items visible and only clears the loading indicator.
        if (pageCount == 0) {
            binding.recyclerView.visibility = View.GONE
            binding.apiErrorLayout.root.visibility = View.VISIBLE
        }
    }

    private fun setRecyclerViewProperties() {
        val recyclerViewLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)


        binding.recyclerView.addItemDecoration(LinearLayoutSpaceDecoration(requireActivity()))
        binding.recyclerView.setHasFixedSize(false)
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.layoutManager = recyclerViewLayoutManager
        binding.recyclerView.addOnScrollListener(object : PaginationScrollListener(recyclerViewLayoutManager) {

            // Both overrides read the fragment's fields at each call, so changes made by the
            // observer take effect at once.
            override fun isLastPage() = isLastPage
            override fun isLoading() = isLoading
            override fun loadMoreItems() {
                val context = activity ?: return

                // No page is requested while a pull-to-refresh runs, since that refresh resets
                // pageCount.
                if (binding.refreshLayout.isRefreshing) return

                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetworkInfo
                val isConnected: Boolean = activeNetwork?.isConnected ?: false

                // Without a connection nothing is flagged, so isLoading stays false and a later
                // scroll can try again.
                if (isConnected) {
                    newsRecyclerAdapter.isLoadingMore(true)
                    isLoading = true
                    // The offset counts items already loaded: after two successful pages pageCount
                    // is 2 and the offset is 2 * DEFAULT_PAGE_LIMIT.
                    listener?.getArticles(pageCount * ApiConstants.DEFAULT_PAGE_LIMIT, articlesViewModel)
                }
            }
        })

        newsRecyclerAdapter =
            HeadlinesNewsRecyclerAdapter(object : HeadlinesNewsRecyclerAdapter.RecyclerViewItemClickListener {
                override fun onNewsItemClick(title: String?, url: String?) {
                    val intent = Intent(activity, NewsDetailsActivity::class.java)
                    // Title and URL are passed as extras under BUNDLE_PAGE_TITLE and
                    // BUNDLE_PAGE_URL; either may be null.
                    intent.putExtra(BundleKeys.BUNDLE_PAGE_TITLE, title)
                    intent.putExtra(BundleKeys.BUNDLE_PAGE_URL, url)
                    startActivity(intent)

                    // Skipped when the fragment is no longer attached to an activity.
                    activity?.applySlideUpAnimation()
                }
            })
        binding.recyclerView.adapter = newsRecyclerAdapter
    }

    interface OnFragmentInteractionListener {
        /**
         * pageOffset is an item offset, 0 for the first page; the fragment sees the result only
         * through articlesViewModel's headlinesMutableData.
         */
        fun getArticles(pageOffset: Int = 0, articlesViewModel: ArticlesViewModel)
    }
}

/*
 * Shows a two-column grid of news sections and switches to a paged list of search results when the
 * user taps the search field. Sections come from OnBoardingViewModel.getSections and search pages
 * from SearchViewModel.search. Both arrive through LiveData observers that switch between the
 * progress, empty, error and list views. The search state lives in shared fields: query,
 * pageCount, isLoading and isLastPage. They are reset together before each first-page request and
 * read by the scroll listener when it asks for further pages. searchMode gates the search
 * observer, the pagination callback and the reload button, and the back-press callback is enabled
 * only while searchMode is set.
 */
package com.renmerio.ui.browse

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.renmerio.R
import com.renmerio.constants.ApiConstants
import com.renmerio.constants.AppConstants
import com.renmerio.constants.BundleKeys
import com.renmerio.databinding.FragmentBrowseBinding
import com.renmerio.helpers.AppHelper
import com.renmerio.helpers.GridLayoutSpaceDecoration
import com.renmerio.helpers.PaginationScrollListener
import com.renmerio.helpers.applyEnterAnimation
import com.renmerio.helpers.applySlideUpAnimation
import com.renmerio.models.DataResponse
import com.renmerio.models.DataResponseItem
import com.renmerio.models.ResponseDataWrapper
import com.renmerio.ui.MainActivity
import com.renmerio.ui.news.details.NewsDetailsActivity
import com.renmerio.ui.onboarding.NewsSectionsAdapter
import com.renmerio.ui.onboarding.OnBoardingViewModel
import com.renmerio.ui.sections.SectionsActivity
import commonutilities.extensions.hideKeyboard
import commonutilities.extensions.showKeyboard
import commonutilities.utilities.Helper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Quiet time in milliseconds that typed text must survive before a search is sent.
 */
private const val DEBOUNCE_DELAY = 500L
private const val SPAN_COUNT = 2

class BrowseFragment : Fragment(), CoroutineScope {

    private val onBoardingViewModel: OnBoardingViewModel by viewModel()
    internal val searchViewModel: SearchViewModel by viewModel()
    private var newsSectionsAdapter: NewsSectionsAdapter? = null
    private var _binding: FragmentBrowseBinding? = null
    private lateinit var backPressedCallback: OnBackPressedCallback
    var isLastPage = false
    var isLoading = false
    private var pageCount = 0
    var searchMode = false
    var query = ""
    var searchAdapter: SearchAdapter? = null
    /**
     * Coroutines launched by the text watcher run on the main thread, so they can change views and
     * the shared paging fields directly.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main
    /**
     * The !! throws if the binding is read before onCreateView or after onDestroy has cleared
     * _binding.
     */
    val binding get() = _binding!!

    private val watcher =
        object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val queryString = s.toString().trim()

                // An empty or whitespace-only query clears the adapter and sends no request.
                if (queryString.isEmpty()) {
                    searchAdapter?.clear()
                    return
                }
                // Because query holds the trimmed text, a change that only adds or removes
                // surrounding whitespace does not trigger a new search.
                if (queryString == query) return
                query = queryString
                // Each keystroke starts its own coroutine, and only the one whose text still
                // equals query after the delay goes on. For example, if "ab" and then "abc" are
                // typed 200 ms apart, the "ab" job wakes, finds query == "abc" and returns, so
                // only "abc" is searched.
                launch {
                    // Debounce: only search if the text hasn't changed in the meantime
                    delay(DEBOUNCE_DELAY)
                    if (queryString != query) return@launch
                    showProgressBar()
                    searchAdapter?.clear()
                    // The paging state is reset before the first-page request, so the observer
                    // treats the response as page zero.
                    pageCount = 0
                    isLastPage = false
                    isLoading = true
                    searchViewModel.search(query, pageCount)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        // The callback is registered disabled and tied to this fragment's lifecycle.
        // toggleSearchView enables it, so a system back press leaves search mode instead of taking
        // the default back action.
        backPressedCallback =
            onBackPressedDispatcher.addCallback(this, false) {
                if (searchMode) toggleSectionsView()
            }
        backPressedCallback.isEnabled = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBrowseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSectionsRecyclerView()
        setupSearchRecyclerView()
        setUpObservers()
        setUpClickListeners()
        binding.editTextSearch.addTextChangedListener(watcher)
        binding.layoutProgress.root.visibility = View.VISIBLE
        loadSections()
    }

    /**
     * Hides every other state and shows progress until the sections observer responds. The reload
     * button also calls this outside search mode.
     */
    private fun loadSections() {
        binding.layoutNoItems.root.visibility = View.GONE
        binding.apiErrorLayout.root.visibility = View.GONE
        binding.recyclerViewSections.visibility = View.GONE
        binding.layoutProgress.root.visibility = View.VISIBLE
        onBoardingViewModel.getSections()
    }

    private fun setUpObservers() {
        // The progress indicator is hidden for every status. Statuses other than SUCCESS and ERROR
        // change nothing else.
        onBoardingViewModel.mutableSectionsData.observe(viewLifecycleOwner) { responseData ->
            binding.layoutProgress.root.visibility = View.GONE
            when (responseData.dataOperationStatus) {
                AppConstants.DATA_OPERATION_STATUS.SUCCESS -> {
                    onSectionDataSuccess(responseData)
                }
                AppConstants.DATA_OPERATION_STATUS.ERROR -> {
                    onSectionsDataError()
                }
            }
        }

        searchViewModel.searchResult.observe(viewLifecycleOwner) { dataResponse ->
            if (!searchMode) return@observe
            searchAdapter?.isLoadingMore(false)
            hideProgressBar()
            isLoading = false
            when (dataResponse?.dataOperationStatus) {
                AppConstants.DATA_OPERATION_STATUS.SUCCESS -> {
                    // A missing next link marks the last page, which stops the scroll listener
                    // from asking for more. The number of items on the page plays no part in this.
                    isLastPage = dataResponse?.data?.links?.next == null
                    onSearchApiSuccess(dataResponse)
                    // pageCount counts successful responses, empty ones included. It is
                    // incremented only after onSearchApiSuccess, so that method sees 0 while
                    // handling the first page.
                    pageCount++
                }

                AppConstants.DATA_OPERATION_STATUS.ERROR -> {
                    onSearchApiError()
                }

                else -> {}
            }
        }
    }

    private fun onSearchApiSuccess(responseDataWrapper: ResponseDataWrapper<DataResponse>?) {
        val dataList = responseDataWrapper?.data?.data
        // An empty later page is ignored without any message; only an empty first page shows the
        // no-results state.
        if (Helper.isListEmpty(dataList)) {
            if (pageCount == 0)
                showEmptyStateForSearch()
            return
        }
        showSearchView()
        searchAdapter?.addItems(responseDataWrapper!!.data!!)
        val itemCount = searchAdapter?.itemCount ?: 0
        if (pageCount == 0 && itemCount == 0) {
            binding.recyclerViewSearch.visibility = View.GONE
            binding.layoutNoItems.root.visibility = View.VISIBLE
        }
    }

    private fun onSearchApiError() {
        // An error on a later page leaves the results already loaded on screen.
        if (pageCount == 0) {
            binding.apiErrorLayout.root.visibility = View.VISIBLE
            binding.layoutNoItems.root.visibility = View.GONE
            binding.recyclerViewSearch.visibility = View.GONE
        }
    }

    private fun onSectionDataSuccess(responseDataWrapper: ResponseDataWrapper<List<DataResponseItem>>) {
        if (!responseDataWrapper.data.isNullOrEmpty()) {
            binding.layoutNoItems.root.visibility = View.GONE
            binding.recyclerViewSections.visibility = View.VISIBLE
            // The adapter is built only while the fragment is attached to an activity; otherwise
            // the response is not shown.
            activity?.let {
                newsSectionsAdapter =
                    NewsSectionsAdapter(
                        it,
                        responseDataWrapper.data,
                        object : NewsSectionsAdapter.RecyclerViewItemClickListener {
                            override fun onItemSelected(dataResponseItem: DataResponseItem) {
                                val intent = Intent(activity, SectionsActivity::class.java)
                                intent.putExtra(BundleKeys.BUNDLE_SECTION_ID, dataResponseItem.id)
                                // A tap opens SectionsActivity with the tapped section's id.
                                it.startActivity(intent)
                                activity?.applyEnterAnimation()
                            }
                        },
                    )
                binding.recyclerViewSections.adapter = newsSectionsAdapter
            }
        } else {
            showEmptyStateForSections()
            binding.recyclerViewSections.visibility = View.GONE
        }
    }

    private fun onSectionsDataError() {
        binding.layoutNoItems.root.visibility = View.GONE
        binding.recyclerViewSections.visibility = View.GONE
        binding.apiErrorLayout.root.visibility = View.VISIBLE
    }

    private fun setupSearchRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(activity)

        binding.recyclerViewSearch.setHasFixedSize(false)
        binding.recyclerViewSearch.isNestedScrollingEnabled = true
        binding.recyclerViewSearch.layoutManager = linearLayoutManager

        binding.recyclerViewSearch.addOnScrollListener(
            object : PaginationScrollListener(linearLayoutManager) {
                override fun isLastPage(): Boolean {
                    return isLastPage
                }

                override fun isLoading(): Boolean {
                    return isLoading
                }

                // Uses the shared paging fields to request the next page at offset pageCount ×
                // DEFAULT_PAGE_LIMIT. For example, after two successful pages pageCount is 2 and
                // the offset is 2 × DEFAULT_PAGE_LIMIT. Setting isLoading keeps the listener from
                // firing again until the observer clears it.
                override fun loadMoreItems() {
                    if (!searchMode) return
                    // Shows the trailing loading row while the next page is fetched.
                    searchAdapter?.isLoadingMore(true)
                    isLoading = true
                    searchViewModel.search(query, pageCount * ApiConstants.DEFAULT_PAGE_LIMIT)
                }
            },
        )

        // A tapped result opens NewsDetailsActivity with the article title and the URL built by
        // AppHelper.getArticleUrl.
        searchAdapter =
            SearchAdapter {
                val intent = Intent(activity, NewsDetailsActivity::class.java)
                intent.putExtra(BundleKeys.BUNDLE_PAGE_TITLE, it.attributes?.title.toString())
                intent.putExtra(BundleKeys.BUNDLE_PAGE_URL, AppHelper.getArticleUrl(it))
                startActivity(intent)
                activity?.applySlideUpAnimation()
            }

        binding.recyclerViewSearch.adapter = searchAdapter
    }

    private fun showEmptyStateForSections() {
        hideProgressBar()
        binding.recyclerViewSections.visibility = View.GONE
        binding.layoutNoItems.imageNoItem.setImageResource(R.drawable.ic_error)
        binding.layoutNoItems.textNoItem.text = getText(R.string.no_results_found)
        binding.layoutNoItems.root.visibility = View.VISIBLE
    }

    /**
     * Unlike the sections empty state, this one uses the no-results icon and quotes the query
     * after the localized text.
     */
    private fun showEmptyStateForSearch() {
        hideProgressBar()
        binding.recyclerViewSearch.visibility = View.GONE
        binding.layoutNoItems.imageNoItem.setImageResource(R.drawable.ic_no_results)
        val textToBeDisplayed =
            "${getString(R.string.no_results_found_for_format)} \"$query\""
        binding.layoutNoItems.textNoItem.text = textToBeDisplayed
        binding.layoutNoItems.root.visibility = View.VISIBLE
    }

    private fun setUpClickListeners() {
        binding.textClear.setOnClickListener {
            //If the state is in search mode
            toggleSectionsView()
        }

        binding.textSearchView.setOnClickListener {
            //If the state is in sections view
            toggleSearchView()
        }

        // Repeats whichever request failed. In search mode that is a first-page search with the
        // paging state reset; otherwise it is the sections request.
        binding.apiErrorLayout.textReload.setOnClickListener {
            if (searchMode) {
                showProgressBar()
                searchAdapter?.clear()
                pageCount = 0
                isLastPage = false
                isLoading = true
                searchViewModel.search(query, pageCount)
            } else {
                loadSections()
            }
        }
    }

    private fun setupSectionsRecyclerView() {
        val gridLayoutManager = GridLayoutManager(activity, SPAN_COUNT)
        binding.recyclerViewSections.setHasFixedSize(false)
        binding.recyclerViewSections.isNestedScrollingEnabled = true
        binding.recyclerViewSections.layoutManager = gridLayoutManager

        binding.recyclerViewSections.addItemDecoration(
            GridLayoutSpaceDecoration(
                requireActivity(),
            ),
        )
    }

    /**
     * Leaves search mode: turns off the back callback, empties the field and the results, hides
     * the keyboard, and shows the sections and the bottom bar again.
     */
    private fun toggleSectionsView() {
        searchMode = false
        backPressedCallback.isEnabled = false
        // Setting the text to null fires onTextChanged with an empty string, which only clears the
        // adapter; query keeps its last value.
        binding.editTextSearch.setText(null)
        binding.textSearchView.visibility = View.VISIBLE
        binding.textClear.visibility = View.GONE
        binding.editTextSearch.visibility = View.GONE
        searchAdapter?.clear()
        // SearchAdapter.clear does not notify the RecyclerView itself, so the list is refreshed
        // here.
        searchAdapter?.notifyDataSetChanged()
        binding.editTextSearch.clearFocus()
        binding.editTextSearch.hideKeyboard()
        showSectionsView()
    }

    /**
     * Enters search mode and hides the bottom bar, which showSectionsView restores. The cast
     * throws ClassCastException if the host activity is not a MainActivity.
     */
    private fun toggleSearchView() {
        searchMode = true
        backPressedCallback.isEnabled = true
        binding.recyclerViewSearch.visibility = View.VISIBLE
        binding.recyclerViewSections.visibility = View.GONE
        binding.textSearchView.visibility = View.GONE
        binding.textClear.visibility = View.VISIBLE
        binding.editTextSearch.visibility = View.VISIBLE
        binding.editTextSearch.requestFocus()
        binding.editTextSearch.showKeyboard()
        (activity as MainActivity).hideBottomBar()
    }

    /**
     * Leaves only the progress indicator visible, hiding both lists and the empty and error
     * states.
     */
    internal fun showProgressBar() {
        binding.layoutProgress.root.visibility = View.VISIBLE
        binding.layoutNoItems.root.visibility = View.GONE
        binding.apiErrorLayout.root.visibility = View.GONE
        binding.recyclerViewSearch.visibility = View.GONE
        binding.recyclerViewSections.visibility = View.GONE
    }

    private fun hideProgressBar() {
        binding.layoutProgress.root.visibility = View.GONE
    }

    private fun showSearchView() {
        hideProgressBar()
        binding.layoutNoItems.root.visibility = View.GONE
        binding.apiErrorLayout.root.visibility = View.GONE
        binding.recyclerViewSearch.visibility = View.VISIBLE
        binding.recyclerViewSections.visibility = View.GONE
    }

    private fun showSectionsView() {
        hideProgressBar()
        binding.layoutNoItems.root.visibility = View.GONE
        binding.apiErrorLayout.root.visibility = View.GONE
        binding.recyclerViewSearch.visibility = View.GONE
        binding.recyclerViewSections.visibility = View.VISIBLE
        (activity as MainActivity).showBottomBar()
    }

    companion object {
        @JvmStatic
        fun newInstance() = BrowseFragment()
    }
}

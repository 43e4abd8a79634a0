/*
 * Shows a news screen with a headlines list above a per-section news list, fed by two
 * activity-shared view models and the host activity. onViewCreated builds both RecyclerViews,
 * shows the progress layout and registers one observer per source. Each observer fills its list,
 * hides progress and re-enables pull-to-refresh only when at least one section is followed.
 * apiSuccessCount is shared by both observers and reset by refresh and reload, so the error layout
 * stays hidden once either source has succeeded. The host must implement
 * OnFragmentInteractionListener and be a MainActivity, because refresh, reload and unfollow cast
 * to it.
 */
package com.renmerio.ui.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renmerio.R
import com.renmerio.constants.AppConstants
import com.renmerio.constants.BundleKeys
import com.renmerio.databinding.FragmentMyNewsBinding
import com.renmerio.helpers.LinearLayoutSpaceDecoration
import com.renmerio.helpers.SectionsManager
import com.renmerio.helpers.applyEnterAnimation
import com.renmerio.helpers.applySlideUpAnimation
import com.renmerio.models.DataResponse
import com.renmerio.models.MyNewsSectionModel
import com.renmerio.models.ResponseDataWrapper
import com.renmerio.ui.MainActivity
import com.renmerio.ui.news.details.NewsDetailsActivity
import com.renmerio.ui.sections.SectionsActivity
import com.renmerio.ui.settings.NewsSettingActivity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class MyNewsFragment : Fragment() {

    /**
     * Scoped to the host activity, and handed to MainActivity.getArticles on refresh, so the
     * activity fills the same instance this fragment observes.
     */
    private val articlesViewModel by sharedViewModel<ArticlesViewModel>()
    private var _binding: FragmentMyNewsBinding? = null
    /**
     * Non-null only from onCreateView until onDestroyView. Reading it outside that window throws.
     */
    val binding get() = _binding!!
    private val myNewsFragmentViewModel: MyNewsFragmentViewModel by sharedViewModel()

    /**
     * Set in onAttach and cleared in onDetach; it supplies the section list read when the my-news
     * adapter is built and each time my-news status changes.
     */
    private var listener: OnFragmentInteractionListener? = null

    /**
     * Counts successes from either source since the last refresh or reload. While it is zero, an
     * error shows the error layout; afterwards errors are ignored. Example: headlines succeed
     * (count 1), then my-news fails, and the error layout stays hidden.
     */
    private var apiSuccessCount = 0

    private lateinit var headlinesNewsRecyclerAdapter: HeadlinesNewsRecyclerAdapter
    /**
     * Nullable rather than lateinit, so updateMyNews uses a safe call on it.
     */
    private var myNewsRecyclerAdapter: MyNewsRecyclerAdapter? = null

    companion object {
        @JvmStatic
        fun newInstance() = MyNewsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentMyNewsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    interface OnFragmentInteractionListener {
        val myNews: List<MyNewsSectionModel>?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHeadlinesRecyclerView()
        setMyNewsRecyclerView()

        // Progress stays visible until a headlines success, a my-news status or the empty state
        // hides it. Refresh stays off until an observer sees followed sections.
        binding.layoutProgress.root.visibility = View.VISIBLE
        binding.refreshLayout.isEnabled = false

        // Runs before the observers are added, so a user who follows nothing sees the empty layout
        // at once instead of the progress layout.
        updateMyNewsState() // to update ui state.

        binding.refreshLayout.setOnRefreshListener {
            activity?.let {
                // Reset so that, if both refetches fail, the error observers can show the error
                // layout again.
                apiSuccessCount = 0
                // Throws ClassCastException if the host is not a MainActivity.
                val mainActivity = it as MainActivity
                mainActivity.getArticles(articlesViewModel = articlesViewModel)
                mainActivity.getArticlesBySection()
            }
        }

        binding.apiErrorLayout.textReload.setOnClickListener {
            activity?.let {
                apiSuccessCount = 0
                val mainActivity = it as MainActivity
                mainActivity.getArticles(articlesViewModel = articlesViewModel)
                mainActivity.getArticlesBySection()
            }
        }

        addHeadlinesObservers()
        addMyNewsObservers()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The context given here is the host activity; attaching to any host that lacks the
        // interface fails immediately.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private fun updateMyNews() {
        binding.layoutProgress.root.visibility = View.GONE
        myNewsRecyclerAdapter?.updateNews(listener?.myNews)
    }

    private fun updateMyNewsState() {
        // isNullOrEmpty treats a missing list and an empty list alike, and both lead to the empty
        // layout.
        val followingSectionIds = SectionsManager.getFollowingSectionIds(requireActivity())
        if (followingSectionIds.isNullOrEmpty()) {
            showEmptyState()
        } else {
            hideEmptyState()
        }
    }

    /**
     * Show the empty state layout.
     */
    private fun showEmptyState() {
        binding.refreshLayout.isEnabled = false
        binding.refreshLayout.isRefreshing = false
        binding.noNewsGroup.visibility = View.VISIBLE
        binding.layoutProgress.root.visibility = View.GONE
        binding.recyclerViewHeadlines.visibility = View.GONE
        binding.recyclerViewMyNews.visibility = View.GONE
        binding.refreshLayout.setBackgroundColor(
            ContextCompat.getColor(requireActivity(), R.color.concrete)
        )

        val enclosedWord = getString(R.string.my_news_empty_sub_title)
        val chunk = "\""
        // The clickable span begins at the first double quote, so the subtitle must contain the
        // my_news title wrapped in quotes. Its end adds the title length plus two, so a
        // 7-character title whose opening quote sits at index 10 gives a span from 10 to 19.
        val start = enclosedWord.indexOf(chunk, 0)
        val ss = SpannableString(getString(R.string.my_news_empty_sub_title))

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(activity, NewsSettingActivity::class.java)
                intent.putExtra(BundleKeys.BUNDLE_FROM_MY_NEWS, true)
                // Started from the activity, so the result for
                // MY_NEWS_SETTINGS_INTENT_REQUEST_CODE reaches the activity, not this fragment.
                activity?.startActivityForResult(intent, AppConstants.MY_NEWS_SETTINGS_INTENT_REQUEST_CODE)
                activity?.applyEnterAnimation()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The link keeps the paint's link color but draws no underline.
                ds.isUnderlineText = false
            }
        }

        ss.setSpan(
            clickableSpan, start,
            start + ("\"" + getString(R.string.my_news) + "\"").length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        binding.textEmptyNewsSubTitle.text = ss
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        binding.textEmptyNewsSubTitle.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Hide the empty state layout.
     */
    private fun hideEmptyState() {
        binding.noNewsGroup.visibility = View.GONE
        binding.recyclerViewHeadlines.visibility = View.VISIBLE
        binding.recyclerViewMyNews.visibility = View.VISIBLE
        binding.refreshLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white))
    }

    private fun addHeadlinesObservers() {
        // Bound to viewLifecycleOwner, so the observer is removed at onDestroyView, before binding
        // would throw.
        articlesViewModel.headlinesMutableData.observe(viewLifecycleOwner) {
            when (it.dataOperationStatus) {
                AppConstants.DATA_OPERATION_STATUS.SUCCESS -> {
                    binding.apiErrorLayout.root.visibility = View.GONE
                    apiSuccessCount++
                    onHeadlinesApiSuccess(it)
                    updateUiStateForHeadlinesApiSuccess()
                }

                AppConstants.DATA_OPERATION_STATUS.ERROR -> {
                    // An error shows the error layout only if neither source has succeeded since
                    // the last reset.
                    if (apiSuccessCount < 1) binding.apiErrorLayout.root.visibility = View.VISIBLE
                }
            }
            // Runs for every status. It stops the spinner and allows refresh only when sections
            // are followed; otherwise refresh stays as showEmptyState left it.
            val followingSectionIds = SectionsManager.getFollowingSectionIds(requireActivity())
            if (!followingSectionIds.isNullOrEmpty()) {
                binding.refreshLayout.isEnabled = true
                binding.refreshLayout.isRefreshing = false
            }
        }
    }

    private fun addMyNewsObservers() {
        // true means the my-news fetch succeeded; false counts as an error.
        myNewsFragmentViewModel.myNewsDataStatus.observe(viewLifecycleOwner) {
            if (it) {
                apiSuccessCount++
                binding.apiErrorLayout.root.visibility = View.GONE
            } else if (apiSuccessCount < 1) {
                binding.apiErrorLayout.root.visibility = View.VISIBLE
            }

            // The empty state is checked again on every emission, so a change in followed sections
            // between emissions toggles the empty layout.
            updateMyNewsState()
            updateMyNews()
            val followingSectionIds = SectionsManager.getFollowingSectionIds(requireActivity())
            if (!followingSectionIds.isNullOrEmpty()) {
                binding.refreshLayout.isEnabled = true
                binding.refreshLayout.isRefreshing = false
            }
        }
    }

    private fun setHeadlinesRecyclerView() {
        val recyclerView = binding.recyclerViewHeadlines
        setRecyclerViewProperties(recyclerView)
        headlinesNewsRecyclerAdapter =
            HeadlinesNewsRecyclerAdapter(object :
                HeadlinesNewsRecyclerAdapter.RecyclerViewItemClickListener {
                override fun onNewsItemClick(title: String?, url: String?) {
                    val intent = Intent(activity, NewsDetailsActivity::class.java)
                    intent.putExtra(BundleKeys.BUNDLE_PAGE_TITLE, title)
                    intent.putExtra(BundleKeys.BUNDLE_PAGE_URL, url)
                    startActivity(intent)
                    activity?.applySlideUpAnimation()
                }
            })
        binding.recyclerViewHeadlines.adapter = headlinesNewsRecyclerAdapter
    }

    private fun setMyNewsRecyclerView() {
        val recyclerView = binding.recyclerViewMyNews
        setRecyclerViewProperties(recyclerView)

        // A copy of the host's list, or null when no listener is attached.
        val myNews = listener?.myNews?.toMutableList()

        myNewsRecyclerAdapter = MyNewsRecyclerAdapter(myNews, object :
            MyNewsRecyclerAdapter.RecyclerViewItemClickListener {

            override fun onNewsItemClick(title: String?, url: String?) {
                val intent = Intent(activity, NewsDetailsActivity::class.java)
                intent.putExtra(BundleKeys.BUNDLE_PAGE_TITLE, title)
                intent.putExtra(BundleKeys.BUNDLE_PAGE_URL, url)
                startActivity(intent)
                activity?.applySlideUpAnimation()
            }

            override fun onMoreClick(sectionId: String?) {
                val intent = Intent(activity, SectionsActivity::class.java)
                intent.putExtra(BundleKeys.BUNDLE_SECTION_ID, sectionId)
                startActivity(intent)
                activity?.applyEnterAnimation()
            }

            // Cast to MainActivity to show its bottom sheet for the section.
            override fun onUnFollowMenuClick(sectionId: String?) {
                (activity as MainActivity).showBottomSheetFragment(sectionId)
            }
        })

        binding.recyclerViewMyNews.adapter = myNewsRecyclerAdapter
    }

    private fun setRecyclerViewProperties(recyclerView: RecyclerView) {
        val layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        recyclerView.addItemDecoration(LinearLayoutSpaceDecoration(requireActivity()))
        recyclerView.setHasFixedSize(false)
        recyclerView.isNestedScrollingEnabled = false

        recyclerView.layoutManager = layoutManager
    }

    private fun onHeadlinesApiSuccess(responseDataWrapper: ResponseDataWrapper<DataResponse>) {
        // Clearing first makes each success replace the list rather than append. Only the first
        // MY_NEWS_HEADLINES_COUNT articles are kept, and a missing response passes null.
        headlinesNewsRecyclerAdapter.clear()
        headlinesNewsRecyclerAdapter.addItems(
            responseDataWrapper.data?.data?.take(AppConstants.MY_NEWS_HEADLINES_COUNT),
            responseDataWrapper.data?.included
        )
    }

    private fun updateUiStateForHeadlinesApiSuccess() {
        binding.layoutProgress.root.visibility = View.GONE
        binding.refreshLayout.isRefreshing = false
        // After a success, refresh is enabled only if at least one section is followed.
        binding.refreshLayout.isEnabled = !SectionsManager.getFollowingSectionIds(requireActivity()).isNullOrEmpty()
    }
}

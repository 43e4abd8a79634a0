/*
 * Shows news sections in a two-column grid, lets the user pick the ones to follow and saves that
 * choice. onViewCreated sets up the grid, observes the view model's section data and starts a
 * load. On success the stored sections are synced, then the adapter is built, and only then the
 * selection tracker, which starts out selecting the sections already followed. The browse button
 * shows a short message, waits, saves the selection, updates the subscription through
 * WorkManagerUtils, sets RESULT_OK and finishes the host activity. The fromSettings argument
 * changes the texts and keeps the button visible even when nothing is selected.
 */
package com.renmerio.ui.onboarding

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.GridLayoutManager
import com.renmerio.R
import com.renmerio.constants.AppConstants
import com.renmerio.databinding.FragmentOnBoardingBinding
import com.renmerio.helpers.GridLayoutSpaceDecoration
import com.renmerio.helpers.SectionsManager
import com.renmerio.models.DataResponseItem
import com.renmerio.models.ResponseDataWrapper
import com.renmerio.workmanager.WorkManagerUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Argument key that newInstance writes and onCreate reads.
 */
const val ARG_FROM_SETTINGS = "from_settings"

const val SPAN_COUNT = 2

/**
 * Delay before saving, in milliseconds: 2000 gives a two-second message.
 */
const val AUTO_DISMISS_TIME = 2000L

class OnBoardingFragment : Fragment() {

    private var _binding: FragmentOnBoardingBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding or after onDestroy clears it.
     */
    val binding get() = _binding!!

    private val onBoardingViewModel: OnBoardingViewModel by viewModel()

    /**
     * Stays null until a successful load has produced an adapter, so every use goes through ?. and
     * a save before that point stores nothing.
     */
    private var selectionTracker: SelectionTracker<DataResponseItem>? = null
    private var newsSectionsAdapter: NewsSectionsAdapter? = null
    /**
     * Id string handed to the tracker builder to tell this tracker's state apart.
     */
    private val selectionTrackerId: String = "news_selection_tracker"
    private var fromSettings = false

    private var job: Job? = null
    /**
     * Kept so onDestroy can dismiss a dialog that is still showing.
     */
    private var saveDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            fromSettings = it.getBoolean(ARG_FROM_SETTINGS, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOnBoardingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // A save still waiting out its message goes with the screen, and so does its dialog.
        job?.cancel()
        saveDialog?.dismiss()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRecyclerViewProperties()
        activity?.let {
            binding.apiErrorLayout.root.setBackgroundColor(ContextCompat.getColor(it, R.color.white))
            binding.layoutNoItems.root.setBackgroundColor(ContextCompat.getColor(it, R.color.white))
            val followingSections = SectionsManager.getFollowingSections(it)
            // The buttons start hidden when no sections are followed yet, so a first-time user
            // must pick something before they appear.
            binding.buttonViewGroup.isVisible = !followingSections.isNullOrEmpty()
        }
        // Each emission first hides the progress, empty and error layouts and then shows the one
        // for its status; any other status leaves all three hidden.
        onBoardingViewModel.mutableSectionsData.observe(viewLifecycleOwner) {
            binding.layoutProgress.root.visibility = View.GONE
            binding.layoutNoItems.root.visibility = View.GONE
            binding.apiErrorLayout.root.visibility = View.GONE
            when (it.dataOperationStatus) {
                AppConstants.DATA_OPERATION_STATUS.SUCCESS -> {
                    // Runs before initializeSelectionTracker because the tracker preselects from
                    // the stored following sections.
                    SectionsManager.syncExistingFollowingSections(requireContext())
                    initializeAdapter(it)
                    // Must come after initializeAdapter: with null or empty data no adapter
                    // exists, and the tracker is then not built at all.
                    initializeSelectionTracker()
                }
                AppConstants.DATA_OPERATION_STATUS.ERROR -> {
                    binding.apiErrorLayout.root.visibility = View.VISIBLE
                }
            }
        }

        if (fromSettings) {
            binding.textTitle.text = getString(R.string.settings_my_news_title)
            binding.textSubTitle.text = getString(R.string.settings_my_news_sub_title)
            binding.buttonBrowse.text = getString(R.string.confirm)
        } else {
            binding.textTitle.text = getString(R.string.on_boarding_title)
            binding.textSubTitle.text = getString(R.string.on_boarding_sub_title)
            binding.buttonBrowse.text = getString(R.string.start_reading)
        }

        binding.buttonBrowse.setOnClickListener {
            activity?.let { mActivity ->
                val alertDialog: AlertDialog =
                    AlertDialog.Builder(mActivity).setCancelable(false)
                        .setMessage(mActivity.getString(R.string.section_save_alert_message))
                        .create()
                // Window features have to be requested before show is called.
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                alertDialog.show()
                saveDialog = alertDialog
                // Show the message briefly, then save and close
                job = CoroutineScope(Dispatchers.Main).launch {
                    delay(AUTO_DISMISS_TIME)
                    // The dialog is dismissed only while the fragment is visible, but
                    // saveSelections still runs after the delay unless onDestroy has cancelled the
                    // job.
                    if (isVisible) {
                        alertDialog.dismiss()
                    }
                    saveSelections()
                }
            }
        }

        binding.apiErrorLayout.textReload.setOnClickListener {
            loadSectionsData()
        }

        loadSectionsData()

    }

    /**
     * Hides the error and empty layouts and shows progress; the observer hides progress again when
     * the result arrives.
     */
    private fun loadSectionsData() {
        binding.apiErrorLayout.root.visibility = View.GONE
        binding.layoutNoItems.root.visibility = View.GONE
        binding.layoutProgress.root.visibility = View.VISIBLE
        onBoardingViewModel.getSections()
    }

    /**
     * Does nothing while the tracker has not been built.
     */
    fun clearSectionSelection() {
        selectionTracker?.clearSelection()
    }

    /**
     * The result and finish happen even when there is no tracker, so the screen closes without
     * saving anything.
     */
    internal fun saveSelections() {
        activity?.let { mActivity ->
            selectionTracker?.selection?.let { list ->
                SectionsManager.saveFollowingSections(mActivity, list.toList())
                WorkManagerUtils.updateSubscription(mActivity)
            }
            mActivity.setResult(Activity.RESULT_OK)
            mActivity.finish()
        }
    }

    private fun setRecyclerViewProperties() {
        // SPAN_COUNT gives two columns.
        val layoutManager = GridLayoutManager(activity, SPAN_COUNT)

        with(binding.recyclerView) {
            setHasFixedSize(false)
            isNestedScrollingEnabled = true
            this.layoutManager = layoutManager
            addItemDecoration(GridLayoutSpaceDecoration(requireActivity()))
        }

    }

    private fun initializeAdapter(responseDataWrapper: ResponseDataWrapper<List<DataResponseItem>>) {
        // Null or empty data shows the empty layout and leaves newsSectionsAdapter null.
        if (responseDataWrapper.data.isNullOrEmpty()) {
            binding.layoutNoItems.root.visibility = View.VISIBLE
        } else {
            activity?.let { mActivity ->
                newsSectionsAdapter =
                    NewsSectionsAdapter(
                        mActivity,
                        responseDataWrapper.data,
                        object : NewsSectionsAdapter.RecyclerViewItemClickListener {
                            // An item click marks it through the tracker and shows the buttons
                            // right away, without waiting for the observer.
                            override fun onItemSelected(dataResponseItem: DataResponseItem) {
                                binding.buttonViewGroup.visibility = View.VISIBLE
                                selectionTracker?.select(dataResponseItem)
                            }
                        })

                binding.recyclerView.adapter = newsSectionsAdapter
            }
        }
    }

    private fun initializeSelectionTracker() {
        newsSectionsAdapter?.let {
            // The keys are the DataResponseItem objects themselves, stored as Parcelables, and the
            // predicate allows any number of items to be selected.
            selectionTracker = SelectionTracker.Builder(
                selectionTrackerId,
                binding.recyclerView,
                SectionKeyProvider(it),
                NewsSectionsLookUp(binding.recyclerView),
                StorageStrategy.createParcelableStorage(DataResponseItem::class.java)
            ).withSelectionPredicate(SelectionPredicates.createSelectAnything())
                .build()

            selectionTracker!!.addObserver(object :
                SelectionTracker.SelectionObserver<DataResponseItem>() {
                // With one or more items selected the buttons show; with none they hide, unless
                // the screen came from settings, where confirm stays available so an empty set can
                // be saved.
                override fun onSelectionChanged() {
                    super.onSelectionChanged()
                    binding.buttonViewGroup.visibility =
                        if (selectionTracker!!.hasSelection() || fromSettings) View.VISIBLE else View.GONE
                }
            })

            // The observer is added first, so these preselections also update the button
            // visibility.
            val followingSections = SectionsManager.getFollowingSections(requireActivity())
            followingSections?.forEach {
                selectionTracker?.select(it)
            }

            // The tracker is handed to the adapter only after it holds the preselected sections.
            it.tracker = selectionTracker
        }
    }

    companion object {
        /**
         * Without an argument, fromSettings defaults to false, which gives the onboarding texts.
         */
        @JvmStatic
        fun newInstance(fromSettings: Boolean = false) =
            OnBoardingFragment()
                .apply {
                    arguments = Bundle().apply {
                        putBoolean(ARG_FROM_SETTINGS, fromSettings)
                    }
                }
    }
}

/*
 * Lets the user pick programs to follow from a list that FilterViewModel loads, with the
 * RecyclerView selection library tracking which DataResponseItem rows are chosen. Loading shows a
 * progress view, and the LiveData observer then either fills the adapter and builds the tracker,
 * or shows a retry layout. The tracker exists only after a successful load, so until then the
 * clear button, the row callback and save's persistence do nothing. On save, the selection is
 * stored through ProgramFilterManager, and RESULT_OK is set only when its term ids differ from the
 * stored ones.
 */
package com.renmerio.ui.videos

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.renmerio.constants.AppConstants
import com.renmerio.databinding.ActivityVideoFilterBinding
import com.renmerio.helpers.ProgramFilterManager
import com.renmerio.helpers.applyExitAnimation
import com.renmerio.models.DataResponseItem
import com.renmerio.models.ResponseDataWrapper
import com.renmerio.ui.BaseActivity
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import org.koin.androidx.viewmodel.ext.android.viewModel

class VideoFilterActivity : BaseActivity() {

    private var _binding: ActivityVideoFilterBinding? = null
    /**
     * Throws if read before onCreate inflates the binding or after onDestroy clears it.
     */
    val binding get() = _binding!!
    private lateinit var filterAdapter: FilterAdapter
    /**
     * Null until the first successful load, and replaced by a new tracker on every later success.
     */
    private var selectionTracker: SelectionTracker<DataResponseItem>? = null
    private val filterViewModel: FilterViewModel by viewModel()

    /**
     * Identifies this tracker to the selection library.
     */
    private val selectionTrackerId = "program_filter_tracker"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityVideoFilterBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        setRecyclerViewProperties()

        binding.buttonBack.setOnClickListener {
            onBackPressed()
        }

        binding.buttonClear.setOnClickListener {
            clearFilterSelection()
        }

        binding.buttonSave.setOnClickListener {
            // If no load has succeeded, the selection is null, so save just closes the screen
            // without storing anything.
            val selectedItems = selectionTracker?.selection
            selectedItems?.let { selected ->

                val currentSelection = selected.mapNotNull {
                    it.attributes?.termId
                }

                // When nothing changed, no result is set, so the caller gets the default
                // RESULT_CANCELED.
                if (hasChangedPreference(currentSelection)) {

                    setResult(Activity.RESULT_OK)
                }

                // The selection is stored even when unchanged.
                ProgramFilterManager.saveFollowingPrograms(this, selected.toList())
            }
            onBackPressed()

        }

        binding.contentVideoFilter.apiErrorLayout.textReload.setOnClickListener {
            loadPrograms()
        }

        filterViewModel.progamsLiveData.observe(this) {
            // Any other status is ignored, so the progress view stays visible.
            when (it.dataOperationStatus) {
                AppConstants.DATA_OPERATION_STATUS.SUCCESS -> {
                    onApiSuccess(it)
                    updateUiStateForApiSuccess()
                }

                AppConstants.DATA_OPERATION_STATUS.ERROR -> {
                    updateUiStateForApiError()
                }
            }
        }

        loadPrograms()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun isConnected() {
        binding.networkStatusView.visibility = View.GONE
    }

    override fun isDisconnected() {

        binding.networkStatusView.visibility = View.VISIBLE

    }

    override fun onVpnConnectionChange() {}

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        // The exit animation is applied after finish so that it overrides the default transition.
        applyExitAnimation()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        // Home is still passed to super, so the return value is whatever the superclass decides.
        return super.onOptionsItemSelected(item)
    }

    private fun hasChangedPreference(currentSelection: List<String>): Boolean {
        val followingProgramTermIds =
            ProgramFilterManager.getFollowingProgramTermIds(this)
        // This is ordered list equality, so [a, b] against a stored [b, a] counts as a change.
        return currentSelection != followingProgramTermIds
    }

    private fun clearFilterSelection() {
        selectionTracker?.clearSelection()
    }

    private fun initializeSelectionTracker() {
        // Keys are whole DataResponseItem objects, kept as Parcelables in the tracker's storage.
        selectionTracker = SelectionTracker.Builder(
            selectionTrackerId,
            binding.contentVideoFilter.recyclerView,
            ProgramFilterKeyProvider(filterAdapter),
            ProgramFiltersLookUp(binding.contentVideoFilter.recyclerView),
            StorageStrategy.createParcelableStorage(DataResponseItem::class.java)
        ).withSelectionPredicate(SelectionPredicates.createSelectAnything())
            .build()

        // show selected items.
        ProgramFilterManager.getFollowingPrograms(this)?.forEach {
            // Pre-selects the stored programs; a row shows as selected only if its stored item
            // equals the key that ProgramFilterKeyProvider gives for it.
            selectionTracker?.select(it)
        }

        // The adapter receives the tracker only after pre-selection, so it can draw the restored
        // state.
        filterAdapter.tracker = selectionTracker
    }

    private fun loadPrograms() {
        binding.contentVideoFilter.layoutProgress.root.visibility = View.VISIBLE
        filterViewModel.getPrograms()
    }


    private fun setRecyclerViewProperties() {
        val linearLayoutManager = LinearLayoutManager(this)
        binding.contentVideoFilter.recyclerView.layoutManager = linearLayoutManager
        binding.contentVideoFilter.recyclerView.addItemDecoration(
            DividerItemDecoration(
                this,
                linearLayoutManager.orientation
            )
        )
        // Row checkbox changes go into the tracker; with a null tracker they are ignored.
        filterAdapter = FilterAdapter(
            onFilterSelectionChange = { item: DataResponseItem, isChecked: Boolean ->
                if (isChecked) {
                    selectionTracker?.select(item)
                } else {
                    selectionTracker?.deselect(item)
                }
            },
        )

        binding.contentVideoFilter.recyclerView.adapter = filterAdapter
    }

    private fun onApiSuccess(responseDataWrapper: ResponseDataWrapper<List<DataResponseItem>>) {
        // Replaces the previous list instead of appending to it, so a reload does not duplicate
        // rows.
        filterAdapter.clear()
        filterAdapter.addItems(responseDataWrapper.data)
        initializeSelectionTracker()
    }

    private fun updateUiStateForApiSuccess() {
        binding.contentVideoFilter.layoutProgress.root.visibility = View.GONE
        binding.contentVideoFilter.apiErrorLayout.root.visibility = View.GONE
        binding.contentVideoFilter.layoutNoItems.root.visibility = View.GONE

        // The save bar appears only when there are programs to choose from.
        if (filterAdapter.itemCount > 0) {
            binding.contentVideoFilter.recyclerView.visibility = View.VISIBLE
            binding.layoutSaveButton.visibility = View.VISIBLE
        } else {
            binding.contentVideoFilter.layoutNoItems.root.visibility = View.VISIBLE
            binding.contentVideoFilter.recyclerView.visibility = View.GONE
            binding.layoutSaveButton.visibility = View.GONE
        }
    }

    private fun updateUiStateForApiError() {
        binding.contentVideoFilter.layoutProgress.root.visibility = View.GONE
        binding.contentVideoFilter.layoutNoItems.root.visibility = View.GONE
        // The list and save bar are left as they were, so content from an earlier load stays
        // visible with the error layout.
        binding.contentVideoFilter.apiErrorLayout.root.visibility = View.VISIBLE
    }
}

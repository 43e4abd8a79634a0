/*
 * Toggles an optional empty-state view so that it is visible only while the attached adapter has
 * no items. setAdapter moves one shared data observer from the old adapter to the new one, and
 * each change the observer hears re-checks visibility. setEmptyView only stores the view, so its
 * visibility changes at the next adapter event or setAdapter call.
 */
package commonutilities.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class EmptyViewRecyclerView(context: Context,
                            attrs: AttributeSet?)
    : RecyclerView(context, attrs) {

    private var emptyView: View ?= null

    private val adapterDataObserver : AdapterDataObserver = object : AdapterDataObserver() {

        override fun onChanged() {
            super.onChanged()
            updateEmptyView()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            updateEmptyView()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount)
            updateEmptyView()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            updateEmptyView()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            updateEmptyView()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any ?) {
            super.onItemRangeChanged(positionStart, itemCount, payload)
            updateEmptyView()
        }
    }

    override fun setAdapter(adapter: Adapter<*> ?) {

        val oldAdapter = getAdapter()

        // Without this, a replaced adapter would keep changing the empty view.
        oldAdapter?.unregisterAdapterDataObserver(adapterDataObserver)

        super.setAdapter(adapter)

        adapter?.registerAdapterDataObserver(adapterDataObserver)

        // Sets the state at once, without waiting for a data change.
        updateEmptyView()
    }

    fun setEmptyView(view: View?) {
        emptyView = view
    }

    private fun updateEmptyView() {

        val emptyVw: View ?= emptyView
        val currentAdapter: Adapter<*> ?= getAdapter()

        // With no view or no adapter, visibility is left as it was.
        if (emptyVw != null && currentAdapter != null) {

            // For example, 3 items gives GONE and 0 items gives VISIBLE.
            val visibility : Int = if(currentAdapter.itemCount > 0) { GONE } else { VISIBLE }

            emptyVw.visibility = visibility
        }
    }
}

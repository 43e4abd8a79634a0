package com.renmerio.ui.onboarding

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView
import com.renmerio.models.DataResponseItem

/**
 * Lookup class that is used by recycler selection to select un/select view and item position
 */
class NewsSectionsLookUp(private var recyclerView: RecyclerView)
    : ItemDetailsLookup<DataResponseItem>() {
    /**
     * Returns null when the touch is not over a child. Every child holder is cast to
     * NewsSectionsAdapter.ViewHolder, so this lookup fits only that adapter.
     */
    override fun getItemDetails(event: MotionEvent): ItemDetails<DataResponseItem>? {
        val view = recyclerView.findChildViewUnder(event.x, event.y)
        return if (view != null)
            (recyclerView.getChildViewHolder(view) as NewsSectionsAdapter.ViewHolder)
                    .itemDetails
        else
            null
    }
}

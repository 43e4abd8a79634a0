/*
 * Turns a touch into selection details for the item under it, taken from that row's
 * FilterAdapter.ViewHolder.
 */
package com.renmerio.ui.videos

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView
import com.renmerio.models.DataResponseItem

class ProgramFiltersLookUp(
    private val recyclerView: RecyclerView
) : ItemDetailsLookup<DataResponseItem>() {

    override fun getItemDetails(event: MotionEvent): ItemDetails<DataResponseItem>? {
        // A touch that lands on no row finds no child, so null is returned.
        val view = recyclerView.findChildViewUnder(event.x, event.y)
        if (view != null) {
            // The cast assumes every child of this RecyclerView is bound by FilterAdapter.
            return (recyclerView.getChildViewHolder(view) as FilterAdapter.ViewHolder)
                .getItemDetails()
        }
        return null
    }
}

/*
 * Adds item offsets so a two-column grid gets equal outer and inner gaps of one spacing value.
 */
package com.renmerio.helpers

import android.app.Activity
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renmerio.constants.AppConstants
import commonutilities.extensions.dpToPx

private const val SPAN_COUNT = 2

/**
 * Even spacing around the cells of a SPAN_COUNT-column grid.
 */
class GridLayoutSpaceDecoration(activity: Activity) : RecyclerView.ItemDecoration() {

    private val spacing = activity.dpToPx(AppConstants.ON_BOARDING_LIST_ITEM_SPACING)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % SPAN_COUNT
        // With spacing 16, column 0 gets left 16 and right 8, column 1 gets left 8 and right 16,
        // so every gap beside or between cells totals 16.
        outRect.left = spacing - column * spacing / SPAN_COUNT
        outRect.right = (column + 1) * spacing / SPAN_COUNT
        if (position < SPAN_COUNT) outRect.top = spacing
        outRect.bottom = spacing
    }
}

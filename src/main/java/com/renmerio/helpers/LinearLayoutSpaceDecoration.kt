/*
 * Gives each row of a RecyclerView the same bottom gap, converted from dp to pixels once when the
 * decoration is created, so the last row gets the gap too.
 */
package com.renmerio.helpers

import android.app.Activity
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renmerio.constants.AppConstants
import commonutilities.extensions.dpToPx

/**
 * Vertical spacing between the rows of a list.
 */
class LinearLayoutSpaceDecoration(activity: Activity) : RecyclerView.ItemDecoration() {

    private val spacing = activity.dpToPx(AppConstants.NEWS_LIST_ITEM_SPACING)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the bottom offset is set, so rows get no added space above or at the sides.
        outRect.bottom = spacing
    }
}

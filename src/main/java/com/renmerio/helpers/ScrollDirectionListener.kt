/*
 * Turns RecyclerView scroll deltas into hide and show calls, with isVisible recording whether
 * scrollDown or scrollUp fired last.
 */
package com.renmerio.helpers

import androidx.recyclerview.widget.RecyclerView

abstract class ScrollDirectionListener : RecyclerView.OnScrollListener() {

    val MINIMUM = 40
    var scrollDist = 0
    var isVisible = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // The threshold is tested before this callback's dy is added, so the switch fires on the
        // callback after scrollDist passes 40.
        if (isVisible && scrollDist > MINIMUM) {
            scrollDown()
            scrollDist = 0
            isVisible = false
        } else if (!isVisible && scrollDist < -MINIMUM) {
            scrollUp()
            scrollDist = 0
            isVisible = true
        }

        // Only movement against the current state accumulates; while visible, scrolling up leaves
        // scrollDist unchanged.
        if (isVisible && dy > 0 || !isVisible && dy < 0) {
            // The 15 pixel bias counts each move further in its own direction: dy 10 adds 25, dy
            // -10 adds -25.
            scrollDist += dy + if (dy > 0) 15 else -15
        }
    }

    abstract fun scrollUp()

    abstract fun scrollDown()
}

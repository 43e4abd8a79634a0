package com.renmerio.ui.broadcast

/**
 * Multiplier for the pager's touch slop, so a swipe must travel eight times farther before paging.
 */
internal const val TOUCH_OFFSET = 8

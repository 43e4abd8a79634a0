package com.renmerio.ui.broadcast

/**
 * View types returned by getItemViewType. Only TYPE_LOADING_MORE marks the footer row.
 */
internal const val TYPE_AUDIO = 0
internal const val TYPE_LOADING_MORE = 1

package com.renmerio.ui.browse

/**
 * Waiting period before reacting; 500 is half a second when read as milliseconds.
 */
private const val DEBOUNCE_DELAY = 500L
private const val SPAN_COUNT = 2

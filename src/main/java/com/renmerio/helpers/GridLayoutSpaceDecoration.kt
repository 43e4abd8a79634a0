package com.renmerio.helpers

/**
 * Private to this file, so other files cannot read this span count.
 */
private const val SPAN_COUNT = 2

/*
 * Maps between list positions and DataResponseItem keys for the selection library by delegating
 * both directions to FilterAdapter. SCOPE_CACHED asks only for mappings of recently bound items.
 */
package com.renmerio.ui.videos

import androidx.recyclerview.selection.ItemKeyProvider
import com.renmerio.models.DataResponseItem

class ProgramFilterKeyProvider(private val adapter: FilterAdapter) :
    ItemKeyProvider<DataResponseItem>(SCOPE_CACHED) {

    override fun getKey(position: Int): DataResponseItem? = adapter.getKey(position)

    override fun getPosition(key: DataResponseItem): Int{
      return adapter.getPosition(key)
    }
}

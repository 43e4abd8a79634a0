/*
 * Maps adapter positions to DataResponseItem keys and back for RecyclerView selection, delegating
 * both lookups to NewsSectionsAdapter under the SCOPE_CACHED access scope.
 */
package com.renmerio.ui.onboarding

import androidx.recyclerview.selection.ItemKeyProvider

import com.renmerio.models.DataResponseItem

class SectionKeyProvider(private var adapter: NewsSectionsAdapter) :
    ItemKeyProvider<DataResponseItem>(SCOPE_CACHED){

    override fun getKey(position: Int): DataResponseItem? = adapter.getKey(position)


    override fun getPosition(key: DataResponseItem): Int = adapter.getPosition(key)
}

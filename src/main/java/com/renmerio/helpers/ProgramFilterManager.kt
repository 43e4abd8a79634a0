/*
 * Reads and writes two program lists kept in shared preferences: the full program list and the
 * user's followed selection. Both are stored as Moshi-typed lists of DataResponseItem. Getters
 * return null when nothing is stored, and clearing removes only the followed selection.
 */
package com.renmerio.helpers

import android.content.Context
import com.renmerio.constants.PrefsKeys
import com.renmerio.models.DataResponseItem
import com.squareup.moshi.Types
import commonutilities.utilities.SharedPreferenceManager

object ProgramFilterManager {

    fun getFollowingPrograms(context: Context): List<DataResponseItem>? {
        return SharedPreferenceManager.getPreferences(
            context,
            PrefsKeys.PROGRAM_FILTER_SELECTION,
            Types.newParameterizedType(List::class.java, DataResponseItem::class.java)
        ) as List<DataResponseItem>?
    }

    fun getFollowingProgramTermIds(context: Context): List<String>? {
        // No stored selection gives null, while a selection whose items all lack a term id gives
        // an empty list.
        val programs = getFollowingPrograms(context) ?: return null
        val termIds = mutableListOf<String>()
        for (program in programs) {
            val termId = program.attributes?.termId
            if (termId != null) {
                termIds.add(termId)
            }
        }
        return termIds
    }

    fun getProgramById(context: Context, sectionId: String?, programs: List<DataResponseItem>?): DataResponseItem? {
        // Only the list passed in is searched; it returns the first item whose id equals
        // sectionId, and null or empty inputs or no match give null.
        if (sectionId.isNullOrEmpty() || programs.isNullOrEmpty()) return null
        for (program in programs) {
            val valid = program.id == sectionId
            if (valid) return program
        }
        return null
    }

    /**
     * Overwrites the whole stored selection under the same key that getFollowingPrograms and
     * getFollowingProgramTermIds read.
     */
    fun saveFollowingPrograms(context: Context, dataResponseItems: List<DataResponseItem>) {
        SharedPreferenceManager.setPreferences(context, PrefsKeys.PROGRAM_FILTER_SELECTION, dataResponseItems)
    }

    fun getPrograms(context: Context): List<DataResponseItem>? {
        return SharedPreferenceManager.getPreferences(
            context,
            PrefsKeys.PROGRAMS_DATA,
            Types.newParameterizedType(List::class.java, DataResponseItem::class.java)
        ) as List<DataResponseItem>?
    }

    fun clearFollowingPrograms(context: Context) {
        SharedPreferenceManager.clearPreferences(context, PrefsKeys.PROGRAM_FILTER_SELECTION)
    }
}

/*
 * Keeps news sections in shared preferences: the full section list, the user's followed selection,
 * and a pending list of followed term ids to merge in. Follow and unfollow rewrite the whole
 * stored selection, set a selection-updated flag and call WorkManagerUtils.updateSubscription.
 * saveFollowingSections sets the flag but does not make that call. Membership checks use
 * DataResponseItem equality, while unfollow removes entries by id.
 */
package com.renmerio.helpers

import android.content.Context
import com.renmerio.constants.PrefsKeys
import com.renmerio.models.DataResponseItem
import com.renmerio.workmanager.WorkManagerUtils
import com.squareup.moshi.Types
import commonutilities.utilities.SharedPreferenceManager

object SectionsManager {

    fun getFollowingSections(context: Context): List<DataResponseItem>? {
        return SharedPreferenceManager.getPreferences(
            context,
            PrefsKeys.NEWS_SECTION_SELECTION,
            Types.newParameterizedType(List::class.java, DataResponseItem::class.java)
        ) as List<DataResponseItem>?
    }

    fun getSections(context: Context): List<DataResponseItem>? {
        return SharedPreferenceManager.getPreferences(
            context,
            PrefsKeys.NEWS_SECTIONS,
            Types.newParameterizedType(List::class.java, DataResponseItem::class.java)
        ) as List<DataResponseItem>?
    }

    fun isFollowingSection(context: Context, item: DataResponseItem?): Boolean {
        if (item == null) return false
        val followingSections = getFollowingSections(context)
        // contains relies on DataResponseItem equals, and a missing stored list counts as not
        // following.
        return followingSections?.contains(item) == true
    }

    fun unFollowSections(context: Context, item: DataResponseItem?) {
        if (item == null) return
        val followingSections = getFollowingSections(context)
        // isFollowingSection reads the selection again; the earlier read only supplies the list to
        // filter.
        if (isFollowingSection(context, item)) {
            val newList =
                followingSections?.filter { it.id != item.id }?.toList()
            SharedPreferenceManager.setValue(context, PrefsKeys.SECTIONS_SELECTION_UPDATED, true)
            SharedPreferenceManager.setPreferences(context, PrefsKeys.NEWS_SECTION_SELECTION, newList)
            WorkManagerUtils.updateSubscription(context)
        }
    }

    fun followNewsSections(context: Context, item: DataResponseItem?) {
        if (item == null) return
        val currentFollowingSections = getFollowingSections(context)
        if (!isFollowingSection(context, item)) {
            // A null stored list starts from empty, so the first follow stores a one-item list
            // with the new item at the end.
            val newList = currentFollowingSections.orEmpty().plus(item)
            SharedPreferenceManager.setValue(context, PrefsKeys.SECTIONS_SELECTION_UPDATED, true)
            SharedPreferenceManager.setPreferences(context, PrefsKeys.NEWS_SECTION_SELECTION, newList)
            WorkManagerUtils.updateSubscription(context)
        }
    }

    fun getFollowingSectionIds(context: Context): List<String?>? {
        val followingSections = getFollowingSections(context)
        // Ids are mapped without filtering, so the result may contain nulls.
        return followingSections?.map { it.id }
    }

    fun getSectionById(context: Context, sectionId: String?): DataResponseItem? {
        if (sectionId.isNullOrEmpty()) return null
        val sections = getSections(context)
        if (!sections.isNullOrEmpty()) {
            for (section in sections) {
                val valid = section.id == sectionId
                if (valid) return section
            }
        }
        return null
    }

    fun saveFollowingSections(context: Context, dataResponseItems: List<DataResponseItem>) {
        SharedPreferenceManager.setValue(context, PrefsKeys.SECTIONS_SELECTION_UPDATED, true)
        SharedPreferenceManager.setPreferences(context, PrefsKeys.NEWS_SECTION_SELECTION, dataResponseItems)
    }

    /**
     * Adds each stored section whose term id is in the pending id list to the selection, then
     * clears the pending list.
     */
    fun syncExistingFollowingSections(context: Context) {
        val newSectionsFollowingIds = SharedPreferenceManager.getPreferences(
            context,
            PrefsKeys.FOLLOWING_SECTION_IDS,
            Types.newParameterizedType(List::class.java, String::class.java)
        ) as List<String>?

        val newFollowedSections = getSections(context)
        // When either list is missing or empty, nothing is saved and the pending ids stay stored
        // for a later call.
        if (newSectionsFollowingIds.isNullOrEmpty() || newFollowedSections.isNullOrEmpty()) {
            return
        }

        var followingSections: List<DataResponseItem> = getFollowingSections(context) ?: mutableListOf()
        for (section in newFollowedSections) {
            // Matching is by attributes.termId, not item id: with pending ids [a], each section
            // with termId a that is not already followed is appended.
            val valid = newSectionsFollowingIds.contains(section.attributes?.termId)
            if (valid && !followingSections.contains(section)) {
                followingSections = followingSections + section
            }
        }
        // Saving also sets the selection-updated flag; clearing the pending ids afterwards means a
        // repeat call finds an empty list and returns early.
        saveFollowingSections(context, followingSections)
        SharedPreferenceManager.setPreferences(context, PrefsKeys.FOLLOWING_SECTION_IDS, null)
    }
}

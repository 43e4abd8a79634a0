/*
 * Supplies the news sections to observers of mutableSectionsData, serving the locally stored list
 * when it is non-empty and still fresh, and otherwise fetching it from the server. A successful
 * fetch is filtered, stored along with the current time as the sync time, and then posted. A
 * failed fetch posts the default error wrapper instead. Freshness is judged by comparing the
 * stored sync time with now minus AppConstants.API_DATA_EXPIRATION_TIME minutes.
 */
package com.renmerio.ui.onboarding

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.renmerio.constants.AppConstants
import com.renmerio.constants.PrefsKeys
import com.renmerio.helpers.AppHelper
import com.renmerio.helpers.BaseViewModel
import com.renmerio.helpers.SectionsManager
import com.renmerio.models.DataResponseItem
import com.renmerio.models.ResponseDataWrapper
import com.renmerio.networking.ApiInterface
import com.renmerio.networking.NetworkRequest

import commonutilities.networking.ApiResult
import commonutilities.utilities.Helper
import commonutilities.utilities.SharedPreferenceManager

import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OnBoardingViewModel(val context: Context) : BaseViewModel(), KoinComponent {

    private val apiInterface : ApiInterface by inject()
    /**
     * Observers receive either a SUCCESS wrapper holding the list or an error wrapper. postValue
     * is used because the server path posts from inside a coroutine.
     */
    var mutableSectionsData = MutableLiveData<ResponseDataWrapper<List<DataResponseItem>>>()

    /**
     * get sections data if exists locally else fetches it
     */
    fun getSections(){
        val sections = SectionsManager.getSections(context)
        // An empty local list, or a sync time that is missing or too old, forces a network fetch.
        // Otherwise the cached list is posted immediately, without any network call.
        if (Helper.isListEmpty(sections) || hasSectionDataExpired())
            getSectionsFromServer()
        else
            mutableSectionsData.postValue(ResponseDataWrapper(AppConstants.DATA_OPERATION_STATUS.SUCCESS, sections))
    }

    /**
     * get sections from server
     */
    private fun getSectionsFromServer() {
        scope.launch {
            val response = NetworkRequest.getSections(context, apiInterface)
            if(response is ApiResult.Success){
                val data = response.data
                val filteredSections = getFilteredSectionsData(data.data)
                // store sections sync time
                SharedPreferenceManager.setPreferences(context, PrefsKeys.NEWS_SECTION_SYNC_TIME, Date())
                SharedPreferenceManager.setPreferences(context, PrefsKeys.NEWS_SECTIONS, filteredSections)

                mutableSectionsData.postValue(ResponseDataWrapper(AppConstants.DATA_OPERATION_STATUS.SUCCESS, filteredSections))
            }else{
                mutableSectionsData.postValue(AppHelper.getDefaultErrorResponseWrapper(context))
            }
        }
    }

    // keeps sections whose node count is positive (a missing count counts as 1)
    private fun getFilteredSectionsData(data: List<DataResponseItem>): List<DataResponseItem> {
        // For example, nodeCount 0 drops the section, nodeCount 3 keeps it, and a null item or
        // null attributes keeps it.
        return data.filter { it?.attributes?.nodeCount ?: 1 > 0 }

    }

    /**
     * to check if the sections data has expired
     * the data will only be refreshed every 30 minutes
     */
    private fun hasSectionDataExpired(): Boolean {
        val currentTimeStamp = Calendar.getInstance()
        // Moves now back to the cutoff. For example, with a 30-minute window and a current time of
        // 10:31, the cutoff is 10:01, so a sync at 10:00 counts as expired.
        currentTimeStamp.add(Calendar.MINUTE, -AppConstants.API_DATA_EXPIRATION_TIME)

        // A sync time that was never stored reads as null, so the data counts as expired.
        val lastSectionsSyncTime = SharedPreferenceManager.getPreferences(context, PrefsKeys.NEWS_SECTION_SYNC_TIME, Date::class.java) as Date?
        return lastSectionsSyncTime == null || lastSectionsSyncTime.before(currentTimeStamp.time)
    }

}

/*
 * Fetches pages of live radio stations and publishes each result, success or error, to videoList
 * for the fragment. The first page is stored in shared preferences and served from there while the
 * cache exists, so only later pages and uncached first pages hit the network. Network calls run in
 * a coroutine on the base class's scope.
 */
package com.renmerio.ui.broadcast

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.renmerio.constants.ApiConstants
import com.renmerio.constants.AppConstants
import com.renmerio.constants.PrefsKeys
import com.renmerio.helpers.AppHelper
import com.renmerio.helpers.BaseViewModel
import com.renmerio.models.DataResponse
import com.renmerio.models.ResponseDataWrapper
import com.renmerio.networking.ApiInterface
import com.renmerio.networking.NetworkRequest

import commonutilities.networking.ApiResult
import commonutilities.utilities.SharedPreferenceManager

import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LiveRadioViewModel(val context: Context) : BaseViewModel(), KoinComponent {

    private val apiInterface: ApiInterface by inject()

    /**
     * Carries both success and error results; postValue lets the coroutine update it off the main
     * thread.
     */
    var videoList = MutableLiveData<ResponseDataWrapper<DataResponse>>()

    /**
     * pageOffset is an item offset, not a page number. Only offset 0 reads or writes the cache, so
     * later pages always come from the network.
     */
    fun getRadioChannels(pageOffset: Int = 0) {
        val dataResponse: DataResponse? = SharedPreferenceManager.getPreferences(
            context, PrefsKeys.LIVE_RADIO_DATA, DataResponse::class.java
        ) as DataResponse?

        if (dataResponse != null && pageOffset == 0) {
            videoList.postValue(ResponseDataWrapper(AppConstants.DATA_OPERATION_STATUS.SUCCESS, dataResponse))
            return
        }

        val queryParams = mapOf(
            Pair(ApiConstants.PAGE_LIMIT, "25"),
            Pair(ApiConstants.PAGE_OFFSET, "$pageOffset")
        )

        scope.launch {
            when (val response = NetworkRequest.getLiveAudios(context, queryParams, apiInterface)) {
                is ApiResult.Success -> {
                    // Only the first page is cached, matching the cache check above.
                    if (pageOffset == 0) {
                        SharedPreferenceManager.setPreferences(
                            context,
                            PrefsKeys.LIVE_RADIO_DATA,
                            response.data
                        )
                    }

                    videoList.postValue(
                        ResponseDataWrapper(
                            AppConstants.DATA_OPERATION_STATUS.SUCCESS,
                            response.data
                        )
                    )
                }

                is ApiResult.Error -> {
                    // Failures post a default error wrapper, which the fragment treats as
                    // DATA_OPERATION_STATUS.ERROR.
                    videoList.postValue(AppHelper.getDefaultErrorResponseWrapper(context))
                }
            }
        }
    }
}

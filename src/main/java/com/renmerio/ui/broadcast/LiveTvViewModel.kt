/*
 * Loads pages of live TV videos and publishes them through videoList, wrapped with a success
 * status or with the app's default error wrapper. The first page (offset 0) is served from a
 * shared-preference cache when one is stored; otherwise it is fetched and then written to that
 * cache. Later pages always go to the network.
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

class LiveTvViewModel(val context: Context) : BaseViewModel(), KoinComponent {

    private val apiInterface: ApiInterface by inject()

    var videoList = MutableLiveData<ResponseDataWrapper<DataResponse>>()

    fun getLiveTvVideos(pageOffset: Int = 0) {
        // A cached first page short-circuits the request, so once LIVE_TV_DATA is stored this
        // method does not fetch offset 0 from the network again.
        val cache = SharedPreferenceManager.getPreferences(context, PrefsKeys.LIVE_TV_DATA,
            DataResponse::class.java) as DataResponse?
        if(cache != null && pageOffset == 0) {
            videoList.postValue(ResponseDataWrapper(AppConstants.DATA_OPERATION_STATUS.SUCCESS, cache))
            return
        }
        val pageSize = ApiConstants.DEFAULT_PAGE_LIMIT
        // Limit and offset are sent as strings, and pageOffset is passed through as given.
        val queryMap = mapOf(ApiConstants.PAGE_LIMIT to pageSize.toString(),
            ApiConstants.PAGE_OFFSET to pageOffset.toString())
        scope.launch {
            when(val apiResult = NetworkRequest.getLiveVideos(context, queryMap, apiInterface)) {
                is ApiResult.Success -> {
                    // Only the first page is cached, so a later call with offset 0 returns exactly
                    // this response.
                    if(pageOffset == 0) SharedPreferenceManager.setPreferences(context,
                        PrefsKeys.LIVE_TV_DATA, apiResult.data)
                    videoList.postValue(ResponseDataWrapper(AppConstants.DATA_OPERATION_STATUS.SUCCESS,
                        apiResult.data))
                }
                is ApiResult.Error -> {
                    // A failed request posts the generic error wrapper and leaves the cache as it
                    // was.
                    videoList.postValue(AppHelper.getDefaultErrorResponseWrapper(context))
                }
            }
        }
    }
}

/*
 * Loads one page of video data for observers, serving the first page from a shared-preferences
 * cache when one is stored and otherwise fetching it over the network. getVideoList builds query
 * parameters from the followed program term ids plus paging values, then launches a request on the
 * inherited scope. First-page successes are cached, and every outcome is posted to videoList.
 */
package com.renmerio.ui.videos

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.renmerio.constants.ApiConstants
import com.renmerio.constants.AppConstants
import com.renmerio.constants.PrefsKeys
import com.renmerio.helpers.AppHelper
import com.renmerio.helpers.BaseViewModel
import com.renmerio.helpers.ProgramFilterManager
import com.renmerio.models.DataResponse
import com.renmerio.models.ResponseDataWrapper
import com.renmerio.networking.ApiInterface
import com.renmerio.networking.NetworkRequest
import commonutilities.networking.ApiResult
import commonutilities.utilities.SharedPreferenceManager
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VideosViewModel(val context: Context) : BaseViewModel(), KoinComponent {

    private val apiInterface: ApiInterface by inject()

    /**
     * Receives either a SUCCESS wrapper holding the page data or the default error wrapper, posted
     * so the coroutine can update it.
     */
    var videoList: MutableLiveData<ResponseDataWrapper<DataResponse>> = MutableLiveData()

    fun getVideoList(pageOffset: Int = 0) {
        // While a cached copy exists, offset 0 never reaches the network; any other offset always
        // fetches.
        val spVideo = SharedPreferenceManager.getPreferences(
            context, PrefsKeys.VIDEOS_DATA,
            DataResponse::class.java
        ) as DataResponse?
        if (spVideo != null && pageOffset == 0) {
            videoList.postValue(
                ResponseDataWrapper(
                    AppConstants.DATA_OPERATION_STATUS.SUCCESS,
                    spVideo
                )
            )
        } else {
            val followingProgramTermIds: List<String>? =
                ProgramFilterManager.getFollowingProgramTermIds(context)
            var paramsFq: MutableMap<String, String>
            paramsFq =
                HashMap<String, String>().apply {
                    // Each followed term id gets its own key by formatting its index into
                    // FILTER_PROGRAM_TERM_ID, so two ids produce keys for indexes 0 and 1.
                    followingProgramTermIds?.forEachIndexed { index, tid ->
                        val key = String.format(ApiConstants.FILTER_PROGRAM_TERM_ID, index)
                        put(key, tid)
                    }
                }
            // The operator entry is added only when at least one term filter exists, so an
            // unfiltered request carries only the paging keys.
            if (paramsFq.isNotEmpty())
                paramsFq.put(ApiConstants.FILTER_PROGRAM_TERM_ID_OPERATOR_KEY, ApiConstants.FILTER_PROGRAM_TERM_ID_OPERATOR_VALUE)
            // Page size is fixed at 25, and the caller must advance pageOffset itself.
            paramsFq.putAll(
                listOf(
                    Pair(ApiConstants.PAGE_LIMIT, "25"),
                    Pair(ApiConstants.PAGE_OFFSET, "$pageOffset")
                )
            )

            scope.launch {
                val response = NetworkRequest.getVideoList(context, paramsFq, apiInterface)
                when (response) {
                    is ApiResult.Success -> {
                        val data = response.data
                        // Only the first page replaces the cache; later pages are posted but not
                        // stored.
                        if (pageOffset == 0) {
                            SharedPreferenceManager.setPreferences(
                                context,
                                PrefsKeys.VIDEOS_DATA,
                                data
                            )
                        }
                        videoList.postValue(
                            ResponseDataWrapper(
                                AppConstants.DATA_OPERATION_STATUS.SUCCESS,
                                data
                            )
                        )
                    }

                    is ApiResult.Error -> {
                        videoList.postValue(AppHelper.getDefaultErrorResponseWrapper(context))
                    }
                }
            }
        }
    }
}

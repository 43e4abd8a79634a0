/*
 * Runs article searches and posts each result to searchResult after removing items whose
 * publication time lies in the future. A failed request posts the app's default error wrapper
 * instead. Requests run in the BaseViewModel scope, and results are delivered with postValue,
 * which may be called from any thread.
 */
package com.renmerio.ui.browse

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.renmerio.constants.ApiConstants
import com.renmerio.constants.AppConstants
import com.renmerio.helpers.AppHelper
import com.renmerio.helpers.BaseViewModel
import com.renmerio.models.DataResponse
import com.renmerio.models.ResponseDataWrapper
import com.renmerio.networking.ApiInterface
import com.renmerio.networking.NetworkRequest
import commonutilities.networking.ApiResult
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SearchViewModel(val context: Context): BaseViewModel(), KoinComponent {

    private val apiInterface: ApiInterface by inject()

    var searchResult = MutableLiveData<ResponseDataWrapper<DataResponse>>()

    fun search(query: String, offset: Int = 0) {
        // The same text is sent as both the title and the body search value. The page limit is
        // fixed at 25, and the offset comes from the caller unchanged.
        val queryMap = mapOf(ApiConstants.SEARCH_TITLE_VALUE to query,
            ApiConstants.SEARCH_BODY_VALUE to query,
            ApiConstants.PAGE_LIMIT to "25",
            ApiConstants.PAGE_OFFSET to offset.toString())
        scope.launch {
            when(val response = NetworkRequest.searchArticles(context, queryMap, apiInterface)) {
                is ApiResult.Success -> {
                    filterFutureArticles(response)
                    searchResult.postValue(ResponseDataWrapper(AppConstants.DATA_OPERATION_STATUS.SUCCESS,
                        response.data))
                }
                is ApiResult.Error -> {
                    searchResult.postValue(AppHelper.getDefaultErrorResponseWrapper(context))
                }
            }
        }
    }

    private fun filterFutureArticles(apiResult: ApiResult.Success<DataResponse>) {
        // Replaces the list on the response object in place before it is posted. A page can
        // therefore hold fewer than 25 items even when more pages follow; the fragment relies on
        // the next link, not on item count, to detect the last page.
        apiResult.data.data = apiResult.data.data.filter { dataResponseItem ->
            !AppHelper.isHavingFuturePublicationTime(
                dataResponseItem.attributes?.publicationTime)
        }
    }
}

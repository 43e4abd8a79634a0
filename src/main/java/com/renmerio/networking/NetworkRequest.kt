/*
 * Each function wraps one ApiInterface endpoint in a suspend call: it awaits the request inside
 * Network.apiCallForDataAndException(context) and returns that helper's ApiResult. The article,
 * latest-article, search and video-list requests first pass their query map through
 * getUpdateMapQueryWithTimeRange, which adds a date window. Live stream requests send their map
 * unchanged. The subscriber and subscription calls identify the device by
 * AppHelper.getDeviceHash(context), so one context serves both the wrapper and the device
 * identity. The object keeps no state, and each call builds its query map afresh.
 */
package com.renmerio.networking

import android.content.Context
import com.renmerio.constants.ApiConstants
import com.renmerio.helpers.AppHelper
import com.renmerio.models.DataResponse
import com.renmerio.models.SubscriptionModel
import commonutilities.networking.ApiResult
import commonutilities.networking.Network
import java.util.Calendar
import java.util.Date

object NetworkRequest {

    suspend fun getSections(
        context: Context,
        apiInterface: ApiInterface
    ): ApiResult<DataResponse> = Network.apiCallForDataAndException(context) {
        apiInterface.getSections().await()
    }

    suspend fun getArticles(
        context: Context,
        queryMap: Map<String, String>,
        apiInterface: ApiInterface
    ): ApiResult<DataResponse> =
        Network.apiCallForDataAndException(context) {
            apiInterface.getArticles(getUpdateMapQueryWithTimeRange(queryMap)).await()
        }

    suspend fun getLatestArticles(
        context: Context,
        queryMap: Map<String, String>,
        apiInterface: ApiInterface
    ): ApiResult<DataResponse> =
        Network.apiCallForDataAndException(context) {
            apiInterface.getLatestArticles(getUpdateMapQueryWithTimeRange(queryMap)).await()
        }

    suspend fun searchArticles(
        context: Context,
        queryMap: Map<String, String>,
        apiInterface: ApiInterface
    ): ApiResult<DataResponse> =
        Network.apiCallForDataAndException(context) {
            apiInterface.searchArticles(getUpdateMapQueryWithTimeRange(queryMap)).await()
        }

    suspend fun getVideoList(
        context: Context,
        queryMap: Map<String, String>,
        apiInterface: ApiInterface
    ): ApiResult<DataResponse> =
        Network.apiCallForDataAndException(context) {
            apiInterface.getVideoList(getUpdateMapQueryWithTimeRange(queryMap)).await()
        }

    suspend fun getLiveVideos(
        context: Context,
        queryMap: Map<String, String>,
        apiInterface: ApiInterface
    ): ApiResult<DataResponse> =
        Network.apiCallForDataAndException(context) {
            // Unlike getVideoList, the live stream map is sent as given, with no date window
            // added.
            apiInterface.getLiveVideStreams(queryMap).await()
        }

    suspend fun getLiveAudios(
        context: Context,
        queryMap: Map<String, String>,
        apiInterface: ApiInterface
    ): ApiResult<DataResponse> =
        Network.apiCallForDataAndException(context) {
            apiInterface.getLiveAudioStreams(queryMap).await()
        }

    suspend fun getPrograms(
        context: Context,
        apiInterface: ApiInterface
    ): ApiResult<DataResponse> =
        Network.apiCallForDataAndException(context) {
            apiInterface.getProgram().await()
        }

    suspend fun addSubscriber(
        context: Context,
        token: String,
        apiInterface: ApiInterface
    ): ApiResult<SubscriptionModel> =
        Network.apiCallForDataAndException(context) {
            // The device hash is computed inside the block on every call, not cached in this
            // object.
            apiInterface.addSubscriber(AppHelper.getDeviceHash(context), token).await()
        }

    suspend fun updateSubscriber(
        context: Context,
        token: String,
        apiInterface: ApiInterface
    ): ApiResult<SubscriptionModel> =
        Network.apiCallForDataAndException(context) {
            apiInterface.updateSubscriber(AppHelper.getDeviceHash(context), token).await()
        }

    suspend fun removeSubscriber(
        context: Context,
        apiInterface: ApiInterface
    ): ApiResult<SubscriptionModel> =
        Network.apiCallForDataAndException(context) {
            apiInterface.removeSubscriber(AppHelper.getDeviceHash(context)).await()
        }

    suspend fun addSubscription(
        context: Context,
        subscriptionTerms: String,
        apiInterface: ApiInterface
    ): ApiResult<SubscriptionModel> =
        Network.apiCallForDataAndException(context) {
            apiInterface.addSubscriptions(AppHelper.getDeviceHash(context), subscriptionTerms)
                .await()
        }

    suspend fun removeSubscription(
        context: Context,
        subscriptionTerms: String,
        apiInterface: ApiInterface
    ): ApiResult<SubscriptionModel> =
        Network.apiCallForDataAndException(context) {
            apiInterface.removeSubscriptions(AppHelper.getDeviceHash(context), subscriptionTerms)
                .await()
        }

    suspend fun removeAllSubscription(
        context: Context,
        apiInterface: ApiInterface
    ): ApiResult<SubscriptionModel> =
        Network.apiCallForDataAndException(context) {
            apiInterface.removeAllSubscriptions(AppHelper.getDeviceHash(context)).await()
        }

    suspend fun getSubscriptions(
        context: Context,
        apiInterface: ApiInterface
    ): ApiResult<SubscriptionModel> =
        Network.apiCallForDataAndException(context) {
            apiInterface.getSubscriptions(AppHelper.getDeviceHash(context)).await()
        }

    /**
     * Returns a copy of the caller's map, so the original is never changed. The copy gets begin
     * and end keys holding Unix seconds, and these overwrite any values the caller already put
     * under those keys.
     */
    private fun getUpdateMapQueryWithTimeRange(queryMap: Map<String, String>): Map<String, String> {
        val calendar = Calendar.getInstance()
        // The window is anchored to the device's current time in the default time zone.
        calendar.time = Date(System.currentTimeMillis())

        // Set time to 23:59 tonight
        calendar[Calendar.SECOND] = 0
        // Only seconds, minutes and hours are set, so milliseconds keep their current value; the
        // later division by 1000 truncates them away.
        calendar[Calendar.MINUTE] = 59
        calendar[Calendar.HOUR_OF_DAY] = 23

        // Example: on day D the end is D at 23:59:00 local, expressed in seconds.
        val endTime = calendar.timeInMillis / 1000
        // Minutes are reset here so that, after the hour is set to 0, the start lands exactly on
        // midnight, because seconds are already 0.
        calendar[Calendar.MINUTE] = 0

        // Go back 14 days
        calendar.add(Calendar.DAY_OF_YEAR, -14)
        // Set time to 00:00
        calendar[Calendar.HOUR_OF_DAY] = 0
        // The start is D−14 at 00:00:00, so the window spans fifteen calendar days including
        // today, up to one minute before midnight.
        val startTime = calendar.timeInMillis / 1000
        val updateMapQueries: MutableMap<String, String> = queryMap.toMutableMap()
        // The key names come from ApiConstants; both values are whole-second strings.
        updateMapQueries[ApiConstants.DATE_BEGIN_FILTER_VALUE] = startTime.toString()
        updateMapQueries[ApiConstants.DATE_END_FILTER_VALUE] = endTime.toString()
        return updateMapQueries
    }
}

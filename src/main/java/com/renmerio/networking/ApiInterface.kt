/*
 * Declares the Retrofit HTTP endpoints the app calls, each as a GET whose URL template comes from
 * ApiConstants. The listing endpoints (articles, latest articles, live video and audio, program,
 * videos, search, sections) return a DataResponse. The device subscription endpoints return a
 * SubscriptionModel. Listing calls take a caller-built query map, while subscription calls fill
 * named path placeholders. Each method returns a Deferred that the caller awaits to get the
 * Retrofit Response, whose status must be checked before its body is read.
 */
package com.renmerio.networking

import com.renmerio.constants.ApiConstants
import com.renmerio.models.DataResponse
import com.renmerio.models.SubscriptionModel
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface ApiInterface {

    /**
     * encoded = true makes Retrofit append keys and values exactly as given, so callers must
     * encode reserved characters themselves; the same holds for every QueryMap method here.
     */
    @GET(ApiConstants.ARTICLE_API)
    fun getArticles(@QueryMap(encoded = true) sectionMap: Map<String, String>): Deferred<Response<DataResponse>>


    @GET(ApiConstants.LATEST_ARTICLES_API)
    fun getLatestArticles(@QueryMap(encoded = true) sectionMap: Map<String, String>): Deferred<Response<DataResponse>>

    @GET(ApiConstants.LIVE_TV_API)
    fun getLiveVideStreams(@QueryMap(encoded = true) sectionMap: Map<String, String>): Deferred<Response<DataResponse>>

    @GET(ApiConstants.LIVE_AUDIO_API)
    fun getLiveAudioStreams(@QueryMap(encoded = true) sectionMap: Map<String, String>): Deferred<Response<DataResponse>>

    /**
     * Takes no parameters, so the request goes to the constant path alone.
     */
    @GET(ApiConstants.PROGRAM_API)
    fun getProgram(): Deferred<Response<DataResponse>>

    @GET(ApiConstants.VIDEOS_API)
    fun getVideoList(@QueryMap(encoded = true) sectionMap: Map<String, String>): Deferred<Response<DataResponse>>

    @GET(ApiConstants.SEARCH_ARTICLE_API)
    fun searchArticles(@QueryMap(encoded = true) sectionMap: Map<String, String>): Deferred<Response<DataResponse>>

    @GET(ApiConstants.SECTION_API)
    fun getSections(): Deferred<Response<DataResponse>>

    /**
     * The two arguments replace the device_id and subscriber_token placeholders in the template;
     * Retrofit URL-encodes path values by default.
     */
    @GET(ApiConstants.ADD_SUBSCRIBER_API)
    fun addSubscriber(@Path("device_id") deviceId: String, @Path("subscriber_token") token: String): Deferred<Response<SubscriptionModel>>

    @GET(ApiConstants.UPDATE_SUBSCRIBER_API)
    fun updateSubscriber(@Path("device_id") deviceId: String, @Path("subscriber_token") token: String): Deferred<Response<SubscriptionModel>>

    /**
     * Subscription changes are also sent as GET requests, so the device ID and other values travel
     * in the URL path.
     */
    @GET(ApiConstants.REMOVE_SUBSCRIBER_API)
    fun removeSubscriber(@Path("device_id") deviceId: String): Deferred<Response<SubscriptionModel>>

    @GET(ApiConstants.GET_SUBSCRIPTIONS_API)
    fun getSubscriptions(@Path("device_id") deviceId: String): Deferred<Response<SubscriptionModel>>

    /**
     * subscriptionTerms is one string placed into the subscription_terms placeholder as a single
     * encoded value.
     */
    @GET(ApiConstants.ADD_SUBSCRIPTIONS_API)
    fun addSubscriptions(@Path("device_id") deviceId: String, @Path("subscription_terms") subscriptionTerms: String): Deferred<Response<SubscriptionModel>>

    @GET(ApiConstants.REMOVE_SUBSCRIPTIONS_API)
    fun removeSubscriptions(@Path("device_id") deviceId: String, @Path("subscription_terms") subscriptionTerms: String): Deferred<Response<SubscriptionModel>>

    @GET(ApiConstants.REMOVE_ALL_SUBSCRIPTIONS_API)
    fun removeAllSubscriptions(@Path("device_id") deviceId: String): Deferred<Response<SubscriptionModel>>

}

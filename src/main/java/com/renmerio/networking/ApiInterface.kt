package com.renmerio.networking

import com.renmerio.models.DataResponse
import com.renmerio.models.SubscriptionModel
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * Each call returns a Deferred, so the caller chooses when to await the response. Query-map keys
 * and values are appended as given, without encoding, because of encoded = true.
 */
interface ApiInterface {

    /**
     * The base query sets two conditions on created, >= and <=, joined by AND under
     * date-range-group. It sets no value for either, so any value sent comes from sectionMap.
     * Results are sorted newest publication_time first.
     */
    @GET("jsonapi/node/article?fields[node--article]=name,title,publication_time,path,field_section,field_main_image&fields[media--image]=field_media_image&include=field_main_image,field_main_image.field_media_image,field_main_image.field_media_image.uid&fields[field_main_image]=field_media_image&fields[file--file]=uri,url,image_styles&sort[sort-publication-time][path]=publication_time&sort[sort-publication-time][direction]=DESC&filter[date-begin-filter][condition][memberOf]=date-range-group&filter[date-begin-filter][condition][path]=created&filter[date-begin-filter][condition][operator]=>=&filter[date-end-filter][condition][memberOf]=date-range-group&filter[date-end-filter][condition][path]=created&filter[date-end-filter][condition][operator]=<=&filter[date-range-group][group][conjunction]=AND")
    fun getArticles(@QueryMap(encoded = true) sectionMap: Map<String, String>): Deferred<Response<DataResponse>>


    /**
     * This is the same query as getArticles with one more fixed field_section.tid filter.
     */
    @GET("jsonapi/node/article?fields[node--article]=name,title,publication_time,path,field_section,field_main_image&fields[media--image]=field_media_image&include=field_main_image,field_main_image.field_media_image,field_main_image.field_media_image.uid&fields[field_main_image]=field_media_image&fields[file--file]=uri,url,image_styles&sort[sort-publication-time][path]=publication_time&sort[sort-publication-time][direction]=DESC&filter[date-begin-filter][condition][memberOf]=date-range-group&filter[date-begin-filter][condition][path]=created&filter[date-begin-filter][condition][operator]=>=&filter[date-end-filter][condition][memberOf]=date-range-group&filter[date-end-filter][condition][path]=created&filter[date-end-filter][condition][operator]=<=&filter[date-range-group][group][conjunction]=AND&filter[field_section.tid]=170091")
    fun getLatestArticles(@QueryMap(encoded = true) sectionMap: Map<String, String>): Deferred<Response<DataResponse>>

    /**
     * Streams are ordered by created, oldest first.
     */
    @GET("jsonapi/media/video_livestream?fields[media--video_livestream]=name,path,kaltura_video_entry_id&sort[w][direction]=asc&sort[w][path]=created")
    fun getLiveVideStreams(@QueryMap(encoded = true) sectionMap: Map<String, String>): Deferred<Response<DataResponse>>

    @GET("jsonapi/media/audio_livestream?fields[media--audio_livestream]=name,path,kaltura_audio_entry_id&sort[w][direction]=asc&sort[w][path]=created")
    fun getLiveAudioStreams(@QueryMap(encoded = true) sectionMap: Map<String, String>): Deferred<Response<DataResponse>>

    /**
     * No parameters are taken. Only programs with episode type video_episode are returned, ordered
     * by weight.
     */
    @GET("jsonapi/taxonomy_term/program?fields[taxonomy_term--program]=drupal_internal__tid,name&filter[field_episode_type]=video_episode&sort[w][path]=weight")
    fun getProgram(): Deferred<Response<DataResponse>>

    /**
     * The include pulls each field_main_video into the response, so its entry id and duration are
     * available. Episodes whose main video id is null are filtered out.
     */
    @GET("jsonapi/node/video_episode?fields[media--kaltura_video]=kaltura_video_entry_id,field_media_duration&fields[node--video_episode]=title,publication_time,path,field_main_video&include=field_main_video&sort[sort-publication-time][path]=publication_time&sort[sort-publication-time][direction]=DESC&filter[video-filter][condition][path]=field_main_video.id&filter[video-filter][condition][operator]=IS NOT NULL&filter[date-begin-filter][condition][memberOf]=date-range-group&filter[date-begin-filter][condition][path]=created&filter[date-begin-filter][condition][operator]=>=&filter[date-end-filter][condition][memberOf]=date-range-group&filter[date-end-filter][condition][path]=created&filter[date-end-filter][condition][operator]=<=&filter[date-range-group][group][conjunction]=AND")
    fun getVideoList(@QueryMap(encoded = true) sectionMap: Map<String, String>): Deferred<Response<DataResponse>>

    /**
     * Title CONTAINS and body.value CONTAINS are joined by OR in or-group. That group is applied
     * alongside the AND date group. The search text itself is not set here.
     */
    @GET("jsonapi/node/article?fields[node--article]=name,title,publication_time,path,field_section,field_main_image&fields[media--image]=field_media_image&include=field_main_image,field_main_image.field_media_image,field_main_image.field_media_image.uid&fields[field_main_image]=field_media_image&fields[file--file]=uri,url,image_styles&sort[sort-publication-time][path]=publication_time&sort[sort-publication-time][direction]=DESC&filter[date-begin-filter][condition][memberOf]=date-range-group&filter[date-begin-filter][condition][path]=created&filter[date-begin-filter][condition][operator]=>=&filter[date-end-filter][condition][memberOf]=date-range-group&filter[date-end-filter][condition][path]=created&filter[date-end-filter][condition][operator]=<=&filter[date-range-group][group][conjunction]=AND&filter[title-filter][condition][path]=title&filter[title-filter][condition][operator]=CONTAINS&filter[title-filter][condition][memberOf]=or-group&filter[body-filter][condition][path]=body.value&filter[body-filter][condition][operator]=CONTAINS&filter[body-filter][condition][memberOf]=or-group&filter[or-group][group][conjunction]=OR")
    fun searchArticles(@QueryMap(encoded = true) sectionMap: Map<String, String>): Deferred<Response<DataResponse>>

    @GET("jsonapi/taxonomy_term/section?fields[taxonomy_term--section]=name,drupal_internal__tid,node_count&sort[w][path]=weight&sort[w][direction]=ASC")
    fun getSections(): Deferred<Response<DataResponse>>

    /**
     * With a leading slash, Retrofit resolves this path against the host root and drops any path
     * in the base URL. The paths without a slash below resolve relative to the base URL instead.
     */
    @GET("/notifications_subscription/add_subscriber/{device_id}/{subscriber_token}")
    fun addSubscriber(@Path("device_id") deviceId: String, @Path("subscriber_token") token: String): Deferred<Response<SubscriptionModel>>

    @GET("/notifications_subscription/update_subscriber/{device_id}/{subscriber_token}")
    fun updateSubscriber(@Path("device_id") deviceId: String, @Path("subscriber_token") token: String): Deferred<Response<SubscriptionModel>>

    @GET("notifications_subscription/remove_subscriber/{device_id}")
    fun removeSubscriber(@Path("device_id") deviceId: String): Deferred<Response<SubscriptionModel>>

    @GET("notifications_subscription/get_subscriptions/{device_id}")
    fun getSubscriptions(@Path("device_id") deviceId: String): Deferred<Response<SubscriptionModel>>

    @GET("notifications_subscription/add_subscriptions/{device_id}/{subscription_terms}")
    fun addSubscriptions(@Path("device_id") deviceId: String, @Path("subscription_terms") subscriptionTerms: String): Deferred<Response<SubscriptionModel>>

    @GET("notifications_subscription/remove_subscriptions/{device_id}/{subscription_terms}")
    fun removeSubscriptions(@Path("device_id") deviceId: String, @Path("subscription_terms") subscriptionTerms: String): Deferred<Response<SubscriptionModel>>

    @GET("notifications_subscription/remove_all_subscriptions/{device_id}")
    fun removeAllSubscriptions(@Path("device_id") deviceId: String): Deferred<Response<SubscriptionModel>>

}

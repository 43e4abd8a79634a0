/*
 * Holds the base URL, a cookie name and value, and the relative JSON:API request paths with their
 * query-parameter keys. Most list paths are built at compile time by joining GET_REQUEST with
 * field, include, sort and filter clauses. The filter values are left out and must be added at
 * call time through key constants such as DATE_BEGIN_FILTER_VALUE and SEARCH_TITLE_VALUE. The
 * subscription paths hold brace placeholders that the caller replaces.
 */
package com.renmerio.constants

object ApiConstants {
    /**
     * Prefix shared by the JSON:API paths; it is private, so callers see it only inside the
     * composed constants.
     */
    private const val GET_REQUEST = "jsonapi"

    const val API_URL = "https://api.newsapp.example"

    //services
    //checking base url by hitting on this end point
    const val SERVICE_CHECK_API = "https://api.newsapp.example/robots.txt"

    /**
     * Used with COOKIE_KEY as a name and value pair.
     */
    const val VOLTRON_COOKIE = "voltron=True"
    const val COOKIE_KEY = "cookie"

    /**
     * Relative path with no leading slash; the sparse fieldset keeps only name, path and the
     * Kaltura entry id, sorted oldest first by creation.
     */
    const val LIVE_AUDIO_API =
        "$GET_REQUEST/media/audio_livestream" +
            "?fields[media--audio_livestream]=name,path,kaltura_audio_entry_id" +
            "&sort[w][direction]=asc&sort[w][path]=created"

    const val LIVE_TV_API =
        "$GET_REQUEST/media/video_livestream" +
            "?fields[media--video_livestream]=name,path,kaltura_video_entry_id" +
            "&sort[w][direction]=asc&sort[w][path]=created"

    const val PROGRAM_API = GET_REQUEST +
            "/taxonomy_term/program" +
            "?fields[taxonomy_term--program]=drupal_internal__tid,name" +
            "&filter[field_episode_type]=video_episode" +
            "&sort[w][path]=weight"

    /**
     * Returns only episodes whose main video is set, newest first, and the included media carries
     * the Kaltura entry id and duration. The begin and end conditions both belong to
     * date-range-group, joined by AND, so the values set through DATE_BEGIN_FILTER_VALUE and
     * DATE_END_FILTER_VALUE bound created on both sides.
     */
    const val VIDEOS_API = GET_REQUEST +
            "/node/video_episode" +
            "?fields[media--kaltura_video]=kaltura_video_entry_id,field_media_duration" +
            "&fields[node--video_episode]=title,publication_time,path,field_main_video" +
            "&include=field_main_video" +
            "&sort[sort-publication-time][path]=publication_time" +
            "&sort[sort-publication-time][direction]=DESC" +
            "&filter[video-filter][condition][path]=field_main_video.id" +
            "&filter[video-filter][condition][operator]=IS NOT NULL" +
            "&filter[date-begin-filter][condition][memberOf]=date-range-group" +
            "&filter[date-begin-filter][condition][path]=created" +
            "&filter[date-begin-filter][condition][operator]=>=" +
            "&filter[date-end-filter][condition][memberOf]=date-range-group" +
            "&filter[date-end-filter][condition][path]=created" +
            "&filter[date-end-filter][condition][operator]=<=" +
            "&filter[date-range-group][group][conjunction]=AND"

    /**
     * Includes the main image media, its file and that file's owner, so image URLs and styles come
     * back in the same response; it uses the same AND date-range group as VIDEOS_API.
     */
    const val ARTICLE_API = GET_REQUEST +
            "/node/article" +
            "?fields[node--article]=name,title,publication_time,path,field_section,field_main_image" +
            "&fields[media--image]=field_media_image" +
            "&include=field_main_image,field_main_image.field_media_image,field_main_image.field_media_image.uid" +
            "&fields[field_main_image]=field_media_image" +
            "&fields[file--file]=uri,url,image_styles" +
            "&sort[sort-publication-time][path]=publication_time" +
            "&sort[sort-publication-time][direction]=DESC" +
            "&filter[date-begin-filter][condition][memberOf]=date-range-group" +
            "&filter[date-begin-filter][condition][path]=created" +
            "&filter[date-begin-filter][condition][operator]=>=" +
            "&filter[date-end-filter][condition][memberOf]=date-range-group" +
            "&filter[date-end-filter][condition][path]=created" +
            "&filter[date-end-filter][condition][operator]=<=" +
            "&filter[date-range-group][group][conjunction]=AND"

    /**
     * Adds title and body CONTAINS conditions to or-group, so an article matches when either field
     * contains the term. This OR group sits beside the inherited AND date group, and the term is
     * set through both SEARCH_TITLE_VALUE and SEARCH_BODY_VALUE.
     */
    const val SEARCH_ARTICLE_API = ARTICLE_API +
            "&filter[title-filter][condition][path]=title" +
            "&filter[title-filter][condition][operator]=CONTAINS" +
            "&filter[title-filter][condition][memberOf]=or-group" +
            "&filter[body-filter][condition][path]=body.value" +
            "&filter[body-filter][condition][operator]=CONTAINS" +
            "&filter[body-filter][condition][memberOf]=or-group" +
            "&filter[or-group][group][conjunction]=OR"

    const val SECTION_API = GET_REQUEST +
            "/taxonomy_term/section" +
            "?fields[taxonomy_term--section]=name,drupal_internal__tid,node_count" +
            "&sort[w][path]=weight&sort[w][direction]=ASC"

    //Filter Params
    const val FILTER_PROGRAM_TERM_ID_OPERATOR_KEY = "filter[field_program.tid][operator]"
    /**
     * Used with the indexed FILTER_PROGRAM_TERM_ID keys, this forms an IN filter over several
     * program term ids.
     */
    const val FILTER_PROGRAM_TERM_ID_OPERATOR_VALUE = "IN"
    /**
     * Format template: String.format with index 0 gives filter[field_program.tid][value][0], one
     * key for each selected program.
     */
    const val FILTER_PROGRAM_TERM_ID = "filter[field_program.tid][value][%d]"
    const val FILTER_SECTION_ID = "filter[field_section.id][value]"
    /**
     * Offset-based paging: with DEFAULT_PAGE_LIMIT at 25, the third page sends page[limit]=25 and
     * page[offset]=50.
     */
    const val PAGE_LIMIT = "page[limit]"
    const val PAGE_OFFSET = "page[offset]"
    const val DEFAULT_PAGE_LIMIT = 25
    const val SEARCH_TITLE_VALUE = "filter[title-filter][condition][value]"
    const val SEARCH_BODY_VALUE = "filter[body-filter][condition][value]"
    const val DATE_BEGIN_FILTER_VALUE = "filter[date-begin-filter][condition][value]"
    const val DATE_END_FILTER_VALUE = "filter[date-end-filter][condition][value]"
    const val MY_NEWS_LIMIT = 5

    const val LATEST_NEWS_TERM_ID = 170091
    /**
     * Article query narrowed to one section by term id; it still carries the date-range conditions
     * from ARTICLE_API.
     */
    const val LATEST_ARTICLES_API = "$ARTICLE_API&filter[field_section.tid]=$LATEST_NEWS_TERM_ID"

    /**
     * The brace segments are placeholders for the device id and the subscriber token, which the
     * caller fills in.
     */
    const val UPDATE_SUBSCRIBER_API = "/" +
            "notifications_subscription/update_subscriber/" +
            "{device_id}/{subscriber_token}"

    const val ADD_SUBSCRIBER_API = "/" +
            "notifications_subscription/add_subscriber/" +
            "{device_id}/{subscriber_token}"

    const val REMOVE_SUBSCRIBER_API =
            "notifications_subscription/remove_subscriber/" +
            "{device_id}"

    /**
     * The add and remove subscription paths differ only in their action segment and share the
     * device_id and subscription_terms placeholders.
     */
    const val ADD_SUBSCRIPTIONS_API =
            "notifications_subscription/add_subscriptions/" +
            "{device_id}/{subscription_terms}"

    const val REMOVE_SUBSCRIPTIONS_API =
            "notifications_subscription/remove_subscriptions/" +
            "{device_id}/{subscription_terms}"

    const val REMOVE_ALL_SUBSCRIPTIONS_API =
            "notifications_subscription/remove_all_subscriptions/" +
            "{device_id}"

    const val GET_SUBSCRIPTIONS_API =
            "notifications_subscription/get_subscriptions/" +
            "{device_id}"
}

package com.renmerio.constants

/**
 * Names the keys for stored settings, tokens, sync times and cached API responses. Changing a
 * string value stops reads from finding data saved under the old key.
 */
object PrefsKeys {
    const val FCM_TOKEN = "fcm_token"
    const val NOTIFICATION_BREAKING_NEWS = "notification_breaking_news"
    const val HTTP_PROXY_PORT = "http_proxy_port"
    const val API_BASE_URL = "api_base_url"
    const val REACHABILITY_CHECK_URL = "reachability_check_url"
    const val SKIP_ON_BOARDING = "skip_on_boarding"
    const val FOLLOWING_SECTION_IDS = "following_section_ids"
    const val NEWS_SECTIONS = "news_sections"
    const val NEWS_SECTION_SYNC_TIME = "news_section_sync_time"
    const val NEWS_SECTION_SELECTION = "news_section_selection"
    /**
     * The string is section_selection_updated, with section in the singular, unlike the constant's
     * name.
     */
    const val SECTIONS_SELECTION_UPDATED = "section_selection_updated"
    const val PROGRAM_FILTER_SELECTION = "program_filter_selection"
    const val SUBSCRIBER_EXISTS = "subscriber_exists"
    const val VIDEOS_DATA = "videos_data"
    const val LIVE_RADIO_DATA = "live_radio_data"
    const val LIVE_TV_DATA = "live_tv_data"
    const val HEADLINES_DATA = "headlines_data"
    const val PROGRAMS_DATA = "programs_data"
}

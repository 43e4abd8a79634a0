package com.renmerio.constants

/**
 * Collects app-wide constants: list view types, spacing values, media kind ids, date patterns,
 * broadcast action names, timing values and activity request codes, plus a two-value status enum
 * for data operations.
 */
object AppConstants {
    const val MY_NEWS_HEADLINES_COUNT = 5
    const val REMOVE_SUBSCRIPTION = 2
    const val ADD_SUBSCRIPTION = 1
    const val ON_BOARDING_LIST_ITEM_SPACING = 10
    const val ON_BOARDING_MARGIN_OFFSET = 48
    const val NEWS_TAB_COUNT = 2
    /**
     * Distinct view-type ids for the header, normal and footer rows of the news list.
     */
    const val NEWS_TYPE_HEADER = 0
    const val NEWS_TYPE_NORMAL = 1
    const val NEWS_TYPE_FOOTER = 2
    const val NEWS_LIST_ITEM_SPACING = 8
    const val LIVE_VIDEO = 2
    const val LIVE_AUDIO = 3
    const val VIDEO = 1
    const val AL_HURRA_DOMAIN = "https://www.newsapp.example"
    /**
     * In SimpleDateFormat syntax, Z reads a zone offset such as +0000, written without a colon.
     */
    const val API_PUB_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"
    const val SECTION_WISE_MY_NEWS_COUNT = 5
    const val DISPLAY_DATE_FORMAT = "dd-MM-yyyy"
    const val NETWORK_STATUS_ACTION = "android.net.conn.CONNECTIVITY_CHANGE"
    const val SPLASH_TIME = 500L
    const val API_DATA_EXPIRATION_TIME = 30

    const val VPN_CONNECTION_ACTION = "gov.mb.vpn.connection"

    /**
     * Each request code must differ from the others so that returned results can be told apart.
     */
    const val ON_BOARDING_INTENT_REQUEST_CODE = 273
    const val PROGRAM_FILTER_INTENT_REQUEST_CODE = 819
    const val MY_NEWS_SETTINGS_INTENT_REQUEST_CODE = 546

    enum class DATA_OPERATION_STATUS {
        SUCCESS, ERROR
    }
}

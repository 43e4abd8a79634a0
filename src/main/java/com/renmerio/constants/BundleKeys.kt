package com.renmerio.constants

/**
 * Key strings for values passed between screens.
 */
object BundleKeys {
    const val BUNDLE_PAGE_TITLE = "page_title"
    const val BUNDLE_PAGE_URL = "page_url"
    const val BUNDLE_KALTURA_MEDIA_ENTRY_ID = "kaltura_media_entry_id"
    /**
     * The stored string is kaltura_media_path, so readers must use this constant.
     */
    const val BUNDLE_KALTURA_MEDIA_TYPE = "kaltura_media_path"
    const val BUNDLE_SHARE_URL = "share_url"
    const val BUNDLE_SECTION_ID = "section_id"
    const val BUNDLE_FROM_MY_NEWS = "from_my_news"
}

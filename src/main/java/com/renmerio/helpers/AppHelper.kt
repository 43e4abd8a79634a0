package com.renmerio.helpers

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import com.renmerio.RenmeRioApp
import com.renmerio.R
import com.renmerio.constants.AppConstants
import com.renmerio.constants.PrefsKeys
import com.renmerio.models.DataResponseItem
import com.renmerio.models.ResponseDataWrapper
import commonutilities.utilities.LogHelper
import commonutilities.utilities.SharedPreferenceManager
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object AppHelper {

    private const val UTC_TIME_ZONE = "UTC"

    /**
     * Returns the raw ANDROID_ID value; nothing is hashed here.
     */
    fun getDeviceHash(context: Context): String {
        return Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
    }

    /**
     * True whenever the flag has been stored at all, even when the stored value is false.
     */
    fun hasSubscriptionData(context: Context): Boolean {
        return SharedPreferenceManager.getPreferences(
            context,
            PrefsKeys.SUBSCRIBER_EXISTS,
            Boolean::class.java
        ) != null
    }

    /**
     * A missing flag or a stored false both give false.
     */
    fun isExistingSubscriber(context: Context): Boolean {
        return SharedPreferenceManager.getPreferences(
            context,
            PrefsKeys.SUBSCRIBER_EXISTS,
            Boolean::class.java
        ) == true //This is very important to check for true value otherwise there may be handling of null pointer exception while casting.
    }

    /**
     * True only when the string parses to an instant after now. The pattern expects a numeric
     * offset such as +0000, and null, empty or unparseable input gives false.
     */
    fun isHavingFuturePublicationTime(publicationTime: String?): Boolean {
        // Date.after compares instants, so the zone of this calendar does not affect the result.
        val publicationCalendar = Calendar.getInstance(TimeZone.getTimeZone(UTC_TIME_ZONE))
        var publicationDate: Date? = null
        if (publicationTime != null && !TextUtils.isEmpty(publicationTime)) {
            try {
                // A new SimpleDateFormat is made per call because instances are not thread-safe.
                // Locale.US keeps parsing independent of the device locale.
                val dateFormat = SimpleDateFormat(AppConstants.API_PUB_DATE_FORMAT, Locale.US)
                dateFormat.timeZone = TimeZone.getTimeZone(UTC_TIME_ZONE)
                publicationDate = dateFormat.parse(publicationTime)
            } catch (e: ParseException) {
                LogHelper.e("String Extensions", e)
            }

        }
        val currentTime = publicationCalendar.time
        return publicationDate?.after(currentTime) ?: false
    }

    fun isSubscriptionEnabled(context: Context): Boolean {
        return SharedPreferenceManager.getValue(
            context, PrefsKeys.NOTIFICATION_BREAKING_NEWS,
            Boolean::class.java, true
        )!!
    }

    fun getPublicationTimeForDisplay(publicationDate: String?): String? {
        if (publicationDate.isNullOrEmpty()) {
            return null
        }

        // This calendar uses the device time zone, so the displayed day, month and year can differ
        // from the UTC date in the string.
        val articleCalendar = Calendar.getInstance()
        var articleDate: Date? = null

        if (!publicationDate.isNullOrEmpty()) {
            try {
                val dateFormat = SimpleDateFormat(AppConstants.API_PUB_DATE_FORMAT, Locale.US)
                dateFormat.timeZone = TimeZone.getTimeZone(UTC_TIME_ZONE)
                articleDate = dateFormat.parse(publicationDate)
            } catch (e: ParseException) {
                LogHelper.e("String Extensions", e)
            }

        }

        // A date that does not parse gives no text, as a missing one does.
        articleCalendar.time = articleDate ?: return null
        val year = articleCalendar.get(Calendar.YEAR)
        val monthNames =
            RenmeRioApp.instance.resources?.getStringArray(R.array.month_names)
        // Calendar.MONTH is zero-based, so month_names must hold twelve names with the first month
        // at index 0.
        val month = monthNames?.get(articleCalendar.get(Calendar.MONTH))
        val day = articleCalendar.get(Calendar.DAY_OF_MONTH)
        // A future time shows the coming soon text instead of the date.
        return if (isHavingFuturePublicationTime(publicationDate))
            RenmeRioApp.instance.applicationContext?.getString(R.string.coming_soon)
        else "$day $month $year"
    }

    /**
     * This method is used to get the title for the requested article passed
     * to extract it from the data response item or null if the article
     * is null.
     * @param dataResponseItem represents the article data to retrieve the
     * title from it or null if no article passed.
     * @return the title string for the passed article or null if the article
     * passed is null.
     */
    fun getArticleTitle(dataResponseItem: DataResponseItem?): String? {
        return dataResponseItem?.attributes?.title
    }

    /**
     * This method is used to get the URL for the requested article passed
     * to generate the dynamic one from it or null if the article
     * is null.
     * @param dataResponseItem represents the article data to retrieve the
     * article path from it to generate the article URL from it or null
     * if no article passed.
     * @return the article URL generated for the passed article or null if the
     * article passed is null.
     */
    fun getArticleUrl(dataResponseItem: DataResponseItem?): String? {
        // The alias is appended right after the host, so it must start with a slash. A null or
        // empty alias gives null.
        val path = dataResponseItem?.attributes?.path?.alias
        return if (!path.isNullOrEmpty()) {
            "https://www.newsportal.example$path?voltron=universalDefender"
        } else null
    }

    /**
     * This method is used get the default error response data wrapper model
     * to be returned in case of network or other error occurred. This wrapper
     * has no data and the error should be displayed to the user.
     * @return default wrapper response.
     */
    fun <T> getDefaultErrorResponseWrapper(context: Context): ResponseDataWrapper<T> {
        return ResponseDataWrapper(
            AppConstants.DATA_OPERATION_STATUS.ERROR,
            null,
            context.getString(R.string.something_went_wrong)
        )
    }

    /**
     * Matches the article's main video id against the media list. Returns null when there is no
     * video id, no media or no match, and the first match wins.
     */
    fun getKalturaVideoEntryId(
        dataResponseItem: DataResponseItem?, mediaItems
        : List<DataResponseItem>?
    ): String? {
        val videoId = dataResponseItem?.relationships?.fieldMainVideo?.data?.id
        if (videoId == null || mediaItems.isNullOrEmpty()) {
            return null
        }
        val videoMedia = mediaItems.find { it.id == videoId }
            ?: return null
        return videoMedia.attributes?.kalturaVideoEntryId
    }

    /**
     * Two lookups in the same list. The main image id finds a media item, and that item's
     * fieldMediaImage id finds the file item holding the URLs. Returns null if either lookup
     * misses.
     */
    fun getImageUrlForArticle(
        dataResponseItem: DataResponseItem?,
        imageMedia: List<DataResponseItem>?

    ): String? {
        if (dataResponseItem == null || imageMedia.isNullOrEmpty()) {
            return null
        }
        val mediaImageId = dataResponseItem.relationships?.fieldMainImage?.data?.id
        val mediaTypeImageFileId: String? = getFileTypeIdForArticle(mediaImageId, imageMedia)

        val imageMediaModel = imageMedia.find { it.id == mediaTypeImageFileId }
            ?: return null
        val imageAttributes = imageMediaModel.attributes


        // The first image style with a mobile URL wins, otherwise the file's original uri is used.
        val mobileUrl = imageAttributes?.imageStyles?.find { t -> t.mobileUrl != null }?.mobileUrl
        return mobileUrl ?: imageAttributes?.uri?.url
    }

    /**
     * Returns the duration exactly as stored on the matching video item, unformatted.
     */
    fun getVideoDurationTime(
        dataResponseItem: DataResponseItem?,
        videoMedia: List<DataResponseItem>?
    ): String? {
        if (dataResponseItem == null || videoMedia.isNullOrEmpty()) {
            return null
        }
        val videoId = dataResponseItem.relationships?.fieldMainVideo?.data?.id
        val videoMediaModel = videoMedia.find { it.id == videoId }
            ?: return null
        return videoMediaModel.attributes?.duration
    }

    private fun getFileTypeIdForArticle(
        mediaImageId: String?,
        imageMedia: List<DataResponseItem>?
    ): String? {
        if (mediaImageId == null || imageMedia.isNullOrEmpty()) {
            return null
        }
        val mediaImageModel = imageMedia.find { it.id == mediaImageId }
            ?: return null
        return mediaImageModel.relationships?.fieldMediaImage?.data?.id
    }


    /**
     * This method is used to clear the initial common data to recall it again
     * from network to have updated content with timestamp.
     */
    fun clearInitialData(context: Context) {
        // Followed programs are cleared along with the cached feeds.
        SharedPreferenceManager.clearPreferences(context, PrefsKeys.HEADLINES_DATA)
        SharedPreferenceManager.clearPreferences(context, PrefsKeys.VIDEOS_DATA)
        SharedPreferenceManager.clearPreferences(context, PrefsKeys.LIVE_RADIO_DATA)
        SharedPreferenceManager.clearPreferences(context, PrefsKeys.LIVE_TV_DATA)
        SharedPreferenceManager.clearPreferences(context, PrefsKeys.PROGRAMS_DATA)
        ProgramFilterManager.clearFollowingPrograms(context)
    }
}

/*
 * Builds thumbnail URLs on the Kaltura server for a video entry, sized to the default display's
 * current pixel width; the crop type constants become the URL's type segment.
 */
package com.renmerio.helpers

import android.content.Context
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager

object KalturaConfig {
    const val OVP_SERVER_URL = "https://cdnapisec.kaltura.com"
    const val PARTNER_ID = 0

    const val CROP_TYPE_ASPECT_RATIO = 1
    const val CROP_TYPE_CENTER_CROP = 3
    const val CROP_TYPE_TOP_CROP = 4

    /**
     * A null entryId is written into the path as the text null.
     */
    fun getThumbnailImageUrl(
        context: Context,
        entryId: String?,
        cropType: Int = CROP_TYPE_CENTER_CROP
    ): String {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display = wm.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        val width = metrics.widthPixels
        // Height is width times 0.5625 (9/16), truncated: a 1080-pixel-wide screen asks for 1080
        // by 607.
        return "$OVP_SERVER_URL/p/$PARTNER_ID/thumbnail/entry_id/$entryId/width/$width/height/${(width * .5625F).toInt()}/type/$cropType"
    }

    fun getFullWidthThumbnailImageUrl(
        context: Context,
        entryId: String?
    ): String {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display = wm.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        val width = metrics.widthPixels
        // Only the width is sent, with the aspect-ratio crop type.
        return "$OVP_SERVER_URL/p/$PARTNER_ID/thumbnail/entry_id/$entryId/width/$width/type/$CROP_TYPE_ASPECT_RATIO"
    }
}

/*
 * Extension helpers for Glide image loading, activity transitions, set-based filtering and
 * time-bucketed cache keys. Both image loaders skip the memory and disk caches and sign requests
 * with getCombinedSignature, which joins the app version code to a five-minute time bucket, so the
 * signature changes when either one changes.
 */
package com.renmerio.helpers

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.appcompat.widget.AppCompatImageView
import com.renmerio.RenmeRioApp
import com.renmerio.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey

fun AppCompatImageView.loadImage(url: String?) {
    if (url != null) {
        try {
            val width = RenmeRioApp.deviceWidth
            val height = RenmeRioApp.deviceHeight

            // Adds the voltron query parameter to the given URL before loading; a null URL loads
            // nothing.
            val uri = Uri.parse(url).buildUpon()
            uri.appendQueryParameter("voltron", "universalDefender")
            val voltronUri = uri.build()

            // Decodes as a bitmap, center-cropped and sized to the device width and height, with
            // the placeholder shown while loading and on error.
            Glide.with(this.context)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .signature(ObjectKey(getCombinedSignature()))
                .load("$voltronUri")
                .centerCrop()
                .override(width, height)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(BitmapImageViewTarget(this))
        } catch (error: Exception) {
            // Any exception thrown while building or starting the request is printed and not
            // rethrown.
            error.printStackTrace()
        }
    }
}

fun AppCompatImageView.loadImageWithCallback(
    url: String?,
    onLoadFailed: () -> Unit,
    onResourceReady: (Drawable) -> Unit) {
    Glide.with(this.context)
            .load(url)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .signature(ObjectKey(getCombinedSignature()))
            .addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    onLoadFailed()
                    // Returning true stops Glide from passing the failure on to the target.
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    if (resource == null) {
                        onLoadFailed()
                    } else {
                        onResourceReady(resource)
                    }
                    // Returning true keeps Glide from setting the drawable on this view itself, so
                    // showing it is left to the onResourceReady callback.
                    return true
                }
            })
            .into(this)
}

fun <T> Collection<T>.filterNotIn(collection: Collection<T>): Collection<T> {
    // Copying the argument into a set makes each membership test a hash lookup instead of a scan;
    // the receiver's order and duplicates are kept.
    val setCollection = collection.toSet()
    return filter { it !in setCollection }
}

fun Activity.applyEnterAnimation() {
    overridePendingTransition(R.anim.slide_in, R.anim.hold)
}

fun Activity.applyExitAnimation() {
    overridePendingTransition(R.anim.hold, R.anim.slide_out)
}

fun Activity.applySlideUpAnimation() {
    overridePendingTransition(R.anim.slide_up, R.anim.hold)
}

fun Activity.applySlideDownAnimation() {
    // Zero means no entering animation; only the leaving activity slides down.
    overridePendingTransition(0, R.anim.slide_down)
}

fun String?.isVoltronResponse(): Boolean {
    return this?.contains("sitemap: https://www.newsportal.example/sitemap.xml") ?: false
}

fun getCacheKeyWithExpiry(expiryDurationInMillis: Long): String {
    // Integer division buckets the clock: with 300000 ms, 600000 and 899999 both give key 2, so
    // the key stays the same for five minutes.
    val currentTime = System.currentTimeMillis() / expiryDurationInMillis
    return "$currentTime"
}

fun getAppVersion(): String {
    return try {
        val packageInfo = RenmeRioApp.instance.packageManager
            .getPackageInfo(RenmeRioApp.instance.packageName, 0)
        "${packageInfo.versionCode}"
    } catch (exception: PackageManager.NameNotFoundException) {
        exception.printStackTrace()
        "1"
    }
}

fun getCombinedSignature(): String {
    val appVersion = getAppVersion()
    // 5 minutes cache expiry
    val timeStamp = getCacheKeyWithExpiry(300000)
    return "${appVersion}_${timeStamp}"
}

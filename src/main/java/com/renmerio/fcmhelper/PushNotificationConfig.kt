/*
 * Carries what both notification builders need; unless a caller overrides them, every notification
 * goes to one shared default channel.
 */
package com.renmerio.fcmhelper

import android.app.NotificationManager
import android.media.RingtoneManager
import android.net.Uri

/**
 * pendingIntentClass is the activity class launched when the notification is tapped.
 */
class PushNotificationConfig<T>(
    val smallIcon: Int,
    val title: String,
    val body: String,
    val pendingIntentClass: Class<T>,
    val channelName: String,
    val channelId: String = "default_channel_id",
    val channelImportance: Int = NotificationManager.IMPORTANCE_DEFAULT,
    val autoCancel: Boolean = true,
    val ringtoneUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
)

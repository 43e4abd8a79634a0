/*
 * Receives Firebase Cloud Messaging messages and token refreshes, and turns messages into system
 * notifications. A message with a data map takes its title and body from that map and is shown
 * only while AppHelper reports the subscription enabled. A message with only a notification block
 * is always shown. Both paths build a PushNotificationConfig that opens SplashActivity and pass it
 * to showNotification under one fixed id, so a new push replaces the one already on screen. A
 * refreshed token is stored in shared preferences before WorkManagerUtils is asked to update it.
 */
package com.renmerio.fcmhelper

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.renmerio.R
import com.renmerio.constants.PrefsKeys
import com.renmerio.helpers.AppHelper
import com.renmerio.ui.SplashActivity
import com.renmerio.workmanager.WorkManagerUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import commonutilities.extensions.toStringFormatWithoutUtc
import commonutilities.utilities.SharedPreferenceManager

import java.util.Calendar

private const val NOTIFICATION_ID = 273

/**
 * A 12-hour pattern with an AM/PM marker: a 14:05 time reads as 02:05 PM.
 */
private const val PUSH_TIME_FORMAT = "hh:mm a"

private const val PUSH_TITLE_KEY = "title"

private const val PUSH_BODY_KEY = "body"

class PushHelperService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val messageData = remoteMessage.data
        // The data map wins when a message carries both a data map and a notification block, so
        // the notification block's text is then never used.
        if (messageData.isNotEmpty()) {
            // A missing title falls back to the app name, and a missing body to an empty string.
            val title = messageData[PUSH_TITLE_KEY] ?: getString(R.string.app_name)
            val body = messageData[PUSH_BODY_KEY] ?: ""
            onPushMessageReceived(title, body, true)
            return
        } else if (remoteMessage.notification != null) {
            val title = remoteMessage.notification?.title ?: getString(R.string.app_name)
            val body = remoteMessage.notification?.body ?: ""
            onPushMessageReceived(title, body)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        onTokenReady(token)
    }

    /**
     * The token is saved before the update is requested, so that work can read the new value from
     * preferences.
     */
    private fun onTokenReady(token: String) {
        SharedPreferenceManager.setValue(this, PrefsKeys.FCM_TOKEN, token)
        WorkManagerUtils.updateToken(this)
    }

    /**
     * isDataMessage defaults to false, so only the data-map path passes true and is gated on the
     * subscription.
     */
    private fun onPushMessageReceived(
        title: String,
        body: String,
        isDataMessage: Boolean = false
    ) {
        val channelName = getString(R.string.app_name)
        val smallIcon = R.drawable.ic_logo_renmerio
        val pushConfig = PushNotificationConfig(
            smallIcon, title, body,
            SplashActivity::class.java,
            channelName,
            autoCancel = true
        )

        if (!isDataMessage) {
            showNotification(this, NOTIFICATION_ID, pushConfig)
        } else {
            // Data messages are only shown while the user is subscribed
            if (AppHelper.isSubscriptionEnabled(this)) {
                showNotification(this, NOTIFICATION_ID, pushConfig)
            }
        }
    }

    companion object {

        /**
         * Every content intent uses this request code, so intents for the same activity class
         * resolve to one shared PendingIntent.
         */
        private const val PENDING_INTENT_REQ_CODE = 291

        /**
         * Builds a standard notification from the config, including its sound, auto-cancel flag
         * and tap target, then posts it under notificationId.
         */
        fun <T> showNotification(
            context: Context,
            notificationId: Int,
            pushConfig: PushNotificationConfig<T>
        ) {
            val smallIcon = pushConfig.smallIcon
            val title = pushConfig.title
            val body = pushConfig.body
            val channelId = pushConfig.channelId
            val autoCancel = pushConfig.autoCancel
            val channelName = pushConfig.channelName
            val ringtoneUri = pushConfig.ringtoneUri
            val pendingIntentClass = pushConfig.pendingIntentClass
            val importance = pushConfig.channelImportance

            // setSound only takes effect before Android O; from O onward the channel decides the
            // sound.
            val notificationBuilder = NotificationCompat.Builder(context, channelId).apply {
                setAutoCancel(autoCancel)
                setContentTitle(title)
                setSmallIcon(smallIcon)
                setContentText(body)
                setSound(ringtoneUri)
                setContentIntent(
                    PendingIntent.getActivity(
                        context, PENDING_INTENT_REQ_CODE,
                        Intent(context, pendingIntentClass),
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                notificationBuilder.setColor(
                    ContextCompat.getColor(context, R.color.colorPrimary)
                )

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // From Android O a notification is not posted unless its channel exists, so the
            // channel is created first. Creating an existing channel again does not change its
            // importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel = NotificationChannel(channelId, channelName, importance)
                notificationManager.createNotificationChannel(notificationChannel)
            }
            notificationManager.notify(notificationId, notificationBuilder.build())
        }

        /**
         * Posts a notification whose collapsed view is notification_layout, filled with the
         * current time, title and body.
         */
        fun <T> showCustomNotification(
            context: Context,
            notificationId: Int,
            pushConfig: PushNotificationConfig<T>
        ) {
            val smallIcon = pushConfig.smallIcon
            val title = pushConfig.title
            val body = pushConfig.body
            val channelId = pushConfig.channelId
            val channelName = pushConfig.channelName
            val pendingIntentClass = pushConfig.pendingIntentClass
            val importance = pushConfig.channelImportance
            // The time shown is when the notification is built, not when the message was sent.
            val currentTime = Calendar.getInstance().time
            val currentTimeStr = currentTime.toStringFormatWithoutUtc(PUSH_TIME_FORMAT)

            val notificationLayout =
                RemoteViews(context.packageName, R.layout.notification_layout).apply {
                    setTextViewText(R.id.notification_time, currentTimeStr)
                    setTextViewText(R.id.notification_title, title)
                    setTextViewText(R.id.notification_content, body)
                }

            val notificationBuilder = NotificationCompat.Builder(context, channelId).apply {
                // Auto-cancel is always on here, and the config's autoCancel and ringtoneUri are
                // not read.
                setAutoCancel(true)
                setSmallIcon(smallIcon)
                setContentIntent(
                    PendingIntent.getActivity(
                        context, PENDING_INTENT_REQ_CODE,
                        Intent(context, pendingIntentClass),
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
                setCustomContentView(notificationLayout)
            }

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel = NotificationChannel(channelId, channelName, importance)
                notificationManager.createNotificationChannel(notificationChannel)
            }
            notificationManager.notify(notificationId, notificationBuilder.build())
        }

    }
}

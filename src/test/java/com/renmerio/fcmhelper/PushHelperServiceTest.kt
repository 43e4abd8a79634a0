/*
 * Drives PushHelperService directly under Robolectric. Each test calls a service callback or the
 * static helper, then reads what the shadow NotificationManager, shared preferences and
 * WorkManager recorded. shown() checks the one posted notification's channel and target activity,
 * so every push assertion checks those too. It calls single() after each of four pushes, so every
 * push must replace the earlier notification and not add a second one.
 */
package com.renmerio.fcmhelper

import android.app.Notification
import android.app.NotificationManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.renmerio.AppTest
import com.renmerio.R
import com.renmerio.ui.SplashActivity
import commonutilities.utilities.SharedPreferenceManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushHelperServiceTest : AppTest() {

    private val service by lazy { Robolectric.buildService(PushHelperService::class.java).create().get() }

    /** The one posted notification's title and text, checking it opens the splash on the default channel. */
    private fun shown(): Pair<String?, String?> {
        // single() fails unless exactly one notification is posted.
        val n = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("default_channel_id", n.channelId)
        assertEquals(SplashActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
        // A missing title or text comes back as null and does not fail here.
        return n.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() to n.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()
    }

    /**
     * The builder block adds data entries or a notification payload to a message addressed to
     * "app".
     */
    private fun push(build: RemoteMessage.Builder.() -> Unit) = service.onMessageReceived(RemoteMessage.Builder("app").apply(build).build())

    @Test
    fun dataPushesShowOnlyWhileBreakingNewsIsOnNotificationPushesAlways() {
        val appName = app.getString(R.string.app_name)
        push { addData("title", "Quake").addData("body", "Strong quake") }
        assertEquals("Quake" to "Strong quake", shown())
        // A data push with no title or body gets the app name as title and empty text.
        push { addData("section", "12") }
        assertEquals(appName to "", shown())
        // With breaking news off, the data push shows nothing. The earlier notification stays, so
        // shown() still gives the app name and empty text.
        SharedPreferenceManager.setValue(app, "notification_breaking_news", false)
        push { addData("title", "Hidden") }
        assertEquals(appName to "", shown())
        // A notification payload shows even with breaking news off, and its null body becomes
        // empty text.
        push { setNotification("Notice", null) }
        assertEquals("Notice" to "", shown())
    }

    @Test
    fun customNotificationShowsTimeTitleAndBodyInItsLayout() {
        PushHelperService.showCustomNotification(app, 5, PushNotificationConfig(
            R.drawable.ic_logo_renmerio, "Quake", "Strong quake", SplashActivity::class.java, "News"))
        val views = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single().contentView
        assertEquals(R.layout.notification_layout, views.layoutId)
        // RemoteViews.apply inflates the custom layout into real views so its texts can be read.
        val layout = views.apply(app, FrameLayout(app))
        fun text(id: Int) = layout.findViewById<TextView>(id)!!.text.toString()
        assertEquals("Quake" to "Strong quake", text(R.id.notification_title) to text(R.id.notification_content))
        // The time must be 12-hour with AM or PM, for example 09:05 PM; the actual text is used as
        // the failure message.
        assertTrue(text(R.id.notification_time), text(R.id.notification_time).matches(Regex("\\d\\d:\\d\\d [AP]M")))
    }

    @Test
    fun newTokenIsStoredAndQueuesTokenUpdateAndFcmTokenIsThePushServicesToken() {
        service.onNewToken("token-2")
        assertEquals("token-2", SharedPreferenceManager.getValue(app, "fcm_token", String::class.java, ""))
        // Exactly one unique work named TOKEN_UPDATE_WORKER exists after the new token.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("TOKEN_UPDATE_WORKER").get().size)
        // runBlocking waits for the suspending getFcmToken, whose result must equal the Firebase
        // token task's result.
        assertEquals(FirebaseMessaging.getInstance().token.result, runBlocking { PushTokenHelper.getFcmToken() })
    }
}

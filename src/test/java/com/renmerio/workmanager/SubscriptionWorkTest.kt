/*
 * Runs the subscription and token-update work through WorkManager, then checks what the shared
 * test server holds for one device and what the app keeps in its preferences. Each test first
 * seeds state: preference values for the token, the followed sections and the flags, plus
 * server-side calls made over plain HTTP. run() waits only for work enqueued by its own call, so
 * earlier work under the same unique name never ends the wait. The last test starts SplashActivity
 * instead and checks where it navigates and what it stores.
 */
package com.renmerio.workmanager

import androidx.work.WorkInfo
import androidx.work.WorkInfo.State.ENQUEUED
import androidx.work.WorkInfo.State.SUCCEEDED
import androidx.work.WorkManager
import com.renmerio.AppTest
import com.renmerio.fcmhelper.PushHelperService
import com.renmerio.helpers.AppHelper
import com.renmerio.helpers.SectionsManager
import com.renmerio.models.AttributesModel
import com.renmerio.models.DataResponseItem
import com.renmerio.ui.MainActivity
import com.renmerio.ui.SplashActivity
import commonutilities.utilities.SharedPreferenceManager
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SubscriptionWorkTest : AppTest() {

    /**
     * Device id used in the server setup calls and when reading back the server's token and
     * subscriptions.
     */
    private val device = "host-device"

    @Before
    fun startServer() {
        // Only reads the property, so whatever its getter does happens before each test body.
        server
    }

    /** Sets up the server's side, as another run of the app would have. */
    private fun onServer(call: String) = URL(server.baseUrl() + "notifications_subscription/$call").readText()

    /**
     * For example, section("12") has id "s12" and termId "12", and termId is the only field the
     * tests compare.
     */
    private fun section(termId: String) = DataResponseItem("s$termId", "taxonomy_term--section", AttributesModel(termId = termId))

    private fun follow(vararg termIds: String) =
        SharedPreferenceManager.setPreferences(app, "news_section_selection", termIds.map(::section))

    /**
     * Blocks on the future, and the result includes finished infos left by earlier runs.
     */
    private fun works(name: String) = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get()

    /** Runs [enqueue] and returns the new [name] work once it finished or retried. */
    private fun run(name: String, enqueue: () -> Unit = {}): WorkInfo {
        // Ids already present are excluded below, so a leftover finished info cannot end the wait.
        val earlier = works(name).map { it.id }
        enqueue()
        // The condition means finished, or ENQUEUED after at least one attempt. A fresh work is
        // ENQUEUED with zero attempts, so the attempt count is what marks a retry.
        return waitFor { works(name).firstOrNull { it.id !in earlier && (it.state.isFinished || it.state == ENQUEUED && it.runAttemptCount > 0) } }
    }

    private fun subscription() = run("SUBSCRIPTION_WORKER") { WorkManagerUtils.updateSubscription(app) }

    @Test
    fun newSubscriberIsAddedWithTokenThenSubscribedToFollowedTermIds() {
        SharedPreferenceManager.setValue(app, "fcm_token", "token-1")
        follow("12", "34")
        assertEquals(SUCCEEDED, subscription().state)
        assertEquals("token-1", server.subscriberToken(device))
        assertEquals(listOf("12", "34"), server.subscriptions()[device])
    }

    @Test
    fun subscriptionWorkRetriesWithoutTokenOrOnErrorsResubscribesAndRemoves() {
        assertEquals(ENQUEUED, subscription().state) // no token
        SharedPreferenceManager.setValue(app, "fcm_token", "token-1")
        // Seeds the server with the subscriber and two old terms, which the next run has to clear.
        onServer("add_subscriber/$device/token-1")
        onServer("add_subscriptions/$device/12+34")
        SharedPreferenceManager.setPreferences(app, "subscriber_exists", true)
        follow("56")
        assertEquals(SUCCEEDED, subscription().state)
        assertEquals(listOf("56"), server.subscriptions()[device]) // all removed, then added
        follow("x")
        assertEquals(ENQUEUED, subscription().state) // the server rejects the term list
        // With breaking news off, the next run removes the subscriber from the server; the local
        // data stays but the subscriber flag is cleared.
        SharedPreferenceManager.setValue(app, "notification_breaking_news", false)
        assertEquals(SUCCEEDED, subscription().state)
        assertNull(server.subscriberToken(device))
        assertTrue(AppHelper.hasSubscriptionData(app) && !AppHelper.isExistingSubscriber(app))
    }

    @Test
    fun tokenUpdateWorkUpdatesExistingSubscriberThenQueuesSubscriptionWork() {
        assertEquals(ENQUEUED, run("TOKEN_UPDATE_WORKER") { WorkManagerUtils.updateToken(app) }.state) // no token
        val pushService = Robolectric.buildService(PushHelperService::class.java).create().get()
        fun newToken(token: String): WorkInfo {
            val earlier = works("SUBSCRIPTION_WORKER").map { it.id }
            assertEquals(SUCCEEDED, run("TOKEN_UPDATE_WORKER") { pushService.onNewToken(token) }.state)
            // Any new subscription work, in whatever state, shows that the token work queued it.
            return waitFor { works("SUBSCRIPTION_WORKER").firstOrNull { it.id !in earlier } }
        }
        SharedPreferenceManager.setValue(app, "notification_breaking_news", false)
        newToken("token-1") // not a subscriber: only the subscription work
        assertNull(server.subscriberToken(device))
        onServer("add_subscriber/$device/token-1")
        SharedPreferenceManager.setPreferences(app, "subscriber_exists", true)
        // With the subscriber present on both sides, a new token replaces the server's copy.
        SharedPreferenceManager.setValue(app, "notification_breaking_news", true)
        newToken("token-2")
        assertEquals("token-2", server.subscriberToken(device))
    }

    @Test
    fun splashStoresServersSubscriptionMergesFollowedTermIdsAndMovesOnEvenOnError() {
        onServer("add_subscriber/$device/token-1")
        onServer("add_subscriptions/$device/34")
        // Three sections exist locally, only 12 is followed and the server holds 34, so after the
        // splash the followed list is 12 then 34.
        SharedPreferenceManager.setPreferences(app, "news_sections", listOf(section("12"), section("34"), section("56")))
        follow("12")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(MainActivity::class.java.name, waitFor { shadowOf(app).nextStartedActivity }.component!!.className)
        assertTrue(AppHelper.isExistingSubscriber(app))
        assertEquals(listOf("12", "34"), SectionsManager.getFollowingSections(app)!!.map { it.attributes!!.termId })

        // With the flag cleared and the server stopped, the splash still moves on and stores no
        // subscription data.
        SharedPreferenceManager.clearPreferences(app, "subscriber_exists")
        server.stop()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(MainActivity::class.java.name, waitFor { shadowOf(app).nextStartedActivity }.component!!.className)
        assertFalse(AppHelper.hasSubscriptionData(app))
    }
}

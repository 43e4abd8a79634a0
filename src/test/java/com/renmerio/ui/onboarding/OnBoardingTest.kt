/*
 * Drives the onboarding screen under Robolectric against the test news server. The tests check
 * that the grid lists only the sections that have articles, and that choosing tiles and tapping
 * browse shows a save alert. They then check that the screen finishes with RESULT_OK, stores the
 * followed sections and queues one subscription work item. launch sets up the activity and takes
 * its fragment from the container. names waits for the adapter and reads every tile's name, and
 * tile reads a laid-out holder, so names must run before tile. The cache test ages the stored sync
 * time on either side of thirty minutes, and stops and restarts the server on one port.
 */
package com.renmerio.ui.onboarding

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.work.WorkManager
import com.renmerio.AppTest
import com.renmerio.R
import com.renmerio.helpers.SectionsManager
import commonutilities.utilities.SharedPreferenceManager
import java.net.URI
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Relies on server, app and waitFor from AppTest; each test builds its own activities.
 */
class OnBoardingTest : AppTest() {

    /** The sections of the data file with articles (Archive and Special Reports have none), by weight. */
    private val withArticles = listOf("Latest News", "Middle East", "World", "Economy", "Science & Technology",
        "Health", "Sports", "Culture", "Opinion")

    /**
     * setup() takes the activity through create, start and resume, so the fragment is already in
     * its container when it is looked up.
     */
    private fun launch(): Pair<OnBoardingActivity, OnBoardingFragment> {
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        return activity to activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as OnBoardingFragment
    }

    /**
     * The block yields null while no adapter is attached, so waitFor has nothing until the grid is
     * bound. Any key without attributes or a name fails the test through the !! operators.
     */
    private fun OnBoardingFragment.names(): List<String> = waitFor {
        val adapter = binding.recyclerView.adapter as NewsSectionsAdapter?
        adapter?.let { (0 until it.itemCount).map { i -> it.getKey(i)!!.attributes!!.name!! } }
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, and the
     * cast then fails, so this is only used after names has waited for the grid.
     */
    private fun OnBoardingFragment.tile(position: Int) =
        binding.recyclerView.findViewHolderForAdapterPosition(position) as NewsSectionsAdapter.ViewHolder

    @Test
    fun sectionsFromServerAreChosenSavedAndSubscribed() {
        // Reads the test server before launch, because the screen loads its sections during setup.
        server
        val (activity, fragment) = launch()
        assertEquals(withArticles, fragment.names())
        // The browse button group stays hidden while nothing is chosen.
        assertEquals(View.GONE, fragment.binding.buttonViewGroup.visibility)

        // Positions 1 and 3 are Middle East and Economy in withArticles order, which is the set
        // that is later checked as saved.
        fragment.tile(1).binding.selector.performClick()
        fragment.tile(3).binding.selector.performClick()
        // Waits on the later click's tick, then checks that the other chosen tile is ticked and
        // that position 2, never clicked, is not.
        waitFor { fragment.tile(3).binding.imageTick.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(View.VISIBLE, fragment.tile(1).binding.imageTick.visibility)
        assertEquals(View.GONE, fragment.tile(2).binding.imageTick.visibility)

        fragment.binding.buttonBrowse.performClick()
        val alert = ShadowDialog.getLatestDialog()
        assertTrue(alert.isShowing)
        assertEquals(app.getString(R.string.section_save_alert_message),
            alert.findViewById<TextView>(android.R.id.message)!!.text.toString())

        // Nothing on the alert is pressed: the activity finishes by itself while the alert is up,
        // so the test waits for isFinishing.
        waitFor { activity.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(setOf("Middle East", "Economy"), SectionsManager.getFollowingSections(app)!!.map { it.attributes!!.name }.toSet())
        assertTrue(SharedPreferenceManager.getValue(app, "section_selection_updated", Boolean::class.java, false))
        // Exactly one entry under the unique work name, so a single save queues one subscription
        // job.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("SUBSCRIPTION_WORKER").get().size)
    }

    @Test
    fun closingWhileTheSaveMessageShowsClosesIt() {
        server
        // Keeps the controller rather than the activity, so the lifecycle can be driven to destroy
        // while the alert is still showing.
        val c = Robolectric.buildActivity(OnBoardingActivity::class.java).setup()
        val fragment = c.get().supportFragmentManager.findFragmentById(R.id.fragment_container) as OnBoardingFragment
        fragment.names()
        fragment.tile(1).binding.selector.performClick()
        fragment.binding.buttonBrowse.performClick()
        val alert = ShadowDialog.getLatestDialog()
        c.pause().stop().destroy()
        // Destroying the activity must dismiss the save alert it raised.
        assertFalse(alert.isShowing)
    }

    @Test
    fun sectionsAreCachedForThirtyMinutesAndAFailedLoadReloads() {
        // The port is kept so that the server can later come back at the same address.
        val port = URI(server.baseUrl()).port
        assertEquals(withArticles, launch().second.names())
        // With the server down, the next launch can only show the grid from its cache.
        server.stop()

        // 29 minutes old: the cached grid shows without the server
        SharedPreferenceManager.setPreferences(app, "news_section_sync_time", Date(System.currentTimeMillis() - 29 * 60_000))
        assertEquals(withArticles, launch().second.names())

        // 31 minutes old: fetched again, which fails and offers reload
        SharedPreferenceManager.setPreferences(app, "news_section_sync_time", Date(System.currentTimeMillis() - 31 * 60_000))
        val (activity, fragment) = launch()
        // A stale cache forces a fetch; the fetch fails, so the error layout shows and no adapter
        // is attached.
        waitFor { fragment.binding.apiErrorLayout.root.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(null, fragment.binding.recyclerView.adapter)

        // Restarting on the same port lets the reload tap reach the server, which fills the grid
        // again and hides the error layout.
        server.start(port)
        fragment.binding.apiErrorLayout.textReload.performClick()
        assertEquals(withArticles, fragment.names())
        assertEquals(View.GONE, fragment.binding.apiErrorLayout.root.visibility)

        // skip moves on without following anything
        activity.binding.textSkip.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(SharedPreferenceManager.getValue(app, "skip_on_boarding", Boolean::class.java, false))
        // Skipping leaves the followed sections unset (null), not an empty list.
        assertEquals(null, SectionsManager.getFollowingSections(app))
    }
}

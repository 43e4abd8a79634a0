/*
 * Tests the Videos, Live TV and Live Radio lists against a generated feed served by a local
 * NewsServer. The feed holds 30 episodes, 30 video streams and 30 audio streams. One shared check
 * takes each list through paging, an empty cached first page, pull-to-refresh, a stopped server
 * and a reload. The test switches the bottom tab and the broadcast pager between the checks, and
 * stops the server in a finally block.
 */
package com.renmerio.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.renmerio.AppTest
import com.renmerio.R
import com.renmerio.constants.PrefsKeys
import com.renmerio.databinding.ApiErrorLayoutBinding
import com.renmerio.models.DataResponse
import com.renmerio.ui.broadcast.BroadcastFragment
import com.renmerio.ui.broadcast.LiveRadioFragment
import com.renmerio.ui.broadcast.LiveTvFragment
import com.renmerio.ui.videos.VideosFragment
import commonutilities.utilities.SharedPreferenceManager
import java.io.File
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import newsserver.NewsServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** The Videos, Live TV and Live Radio lists: paging, cached first page, refresh, empty and error states. */
class FeedListsTest : AppTest() {

    /**
     * Builds the body of a JSON array: 30 objects numbered 1 to 30, joined by commas.
     */
    private fun items(f: (Int) -> String) = (1..30).joinToString(",") { f(it) }

    /** Episode 1's time, in a form the app doesn't parse; it still sorts as the newest. */
    private val unparsed = OffsetDateTime.now(ZoneOffset.UTC).minusMinutes(30).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'"))

    /**
     * Episode n gets age_hours n and stream n gets 1000 − n; only episode 1 also has a
     * publication_time.
     */
    private val feed = NewsServer(File.createTempFile("feed", ".json").apply {
        deleteOnExit()
        writeText("""{"episodes": [${items { """{"title": "Episode $it", "age_hours": $it, ${if (it == 1) "\"publication_time\": \"$unparsed\", " else ""}"video": {"kaltura_video_entry_id": "v$it"}}""" }}],
            "video_livestreams": [${items { """{"name": "Stream $it", "kaltura_video_entry_id": "l$it", "age_hours": ${1000 - it}}""" }}],
            "audio_livestreams": [${items { """{"name": "Radio $it", "kaltura_audio_entry_id": "a$it", "age_hours": ${1000 - it}}""" }}]}""")
    }.toPath())

    /**
     * Waits until the adapter holds exactly n rows.
     */
    private fun rows(list: RecyclerView, n: Int) = waitFor { list.adapter!!.itemCount.takeIf { it == n } }

    private fun title(list: RecyclerView, i: Int): String {
        // Scrolls first because a position off screen has no view holder to look up.
        list.scrollToPosition(i)
        return waitFor { list.findViewHolderForAdapterPosition(i) }.itemView.findViewById<TextView>(R.id.text_title)!!.text.toString()
    }

    /**
     * Reads SwipeRefreshLayout's private mListener by reflection and calls it, so the list's
     * refresh runs without any touch events; the field name must match the library's.
     */
    private fun SwipeRefreshLayout.pull() = (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        .apply { isAccessible = true }.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    private fun check(list: RecyclerView, refresh: SwipeRefreshLayout, error: ApiErrorLayoutBinding, empty: View, cacheKey: String, name: String) {
        // The first page is 25 rows; scrolling to the end loads the rest, 25 + 5 = 30.
        rows(list, 25)
        waitFor { list.scrollBy(0, 10000); list.adapter!!.itemCount.takeIf { it == 30 } }
        assertEquals("the second page starts at offset 25", "$name 26", title(list, 25))

        // Caches an empty DataResponse under the list's key, so the reload that follows serves it,
        // showing the empty state with 0 rows.
        SharedPreferenceManager.setPreferences(app, cacheKey, DataResponse(emptyList()))
        error.textReload.performClick()
        waitFor { empty.takeIf { it.visibility == View.VISIBLE } }
        assertEquals("a cached first page is served without a request", 0, list.adapter!!.itemCount)
        // Pulling to refresh bypasses that cache and brings back the 25-row first page from the
        // server.
        refresh.pull()
        rows(list, 25)
        assertEquals("$name 1", title(list, 0))

        // Recovers the port from the base URL, so that a URL ending ":4321/" gives 4321; the
        // server is then restarted on the address the app has stored.
        val port = feed.baseUrl().substringAfterLast(':').trimEnd('/').toInt()
        feed.stop()
        // With the server stopped, the refresh fails, the list is hidden and the error layout is
        // shown.
        refresh.pull()
        waitFor { error.root.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(View.GONE, list.visibility)
        feed.start(port)
        // A reload after the restart shows the list again with a fresh first page and hides the
        // error layout.
        error.textReload.performClick()
        waitFor { list.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(listOf(25, View.GONE), listOf(list.adapter!!.itemCount, error.root.visibility))
    }

    @Test
    fun listsPage25AtATimeRefreshDropsTheCachedPageAndShowEmptyAndErrorStates() {
        // Port 0 lets the server pick a free port, and the app's API base URL is then pointed at
        // it.
        feed.start(0)
        SharedPreferenceManager.setValue(app, PrefsKeys.API_BASE_URL, feed.baseUrl())
        try {
            val main = launchMain()
            main.binding.navView.selectedItemId = R.id.navigation_videos
            val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
            waitFor { host.fragments.filterIsInstance<VideosFragment>().firstOrNull() }.binding.run {
                check(recyclerView, refreshLayout, apiErrorLayout, layoutNoItems.root, "videos_data", "Episode")
                // Episode 1's publication_time is in a form the app does not parse, so its row
                // shows an empty time.
                assertEquals("", recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.text_time)!!.text.toString())
            }
            main.binding.navView.selectedItemId = R.id.navigation_live
            // Live TV is found in the activity's own fragment manager, not in the nav host's child
            // manager as Videos is.
            waitFor { main.supportFragmentManager.fragments.filterIsInstance<LiveTvFragment>().firstOrNull() }.binding.run {
                check(recyclerView, refreshLayout, apiErrorLayout, layoutNoItems.root, "live_tv_data", "Stream")
            }
            // Page 1 of the broadcast pager is Live Radio.
            waitFor { host.fragments.filterIsInstance<BroadcastFragment>().firstOrNull() }.binding.viewPager.currentItem = 1
            waitFor { main.supportFragmentManager.fragments.filterIsInstance<LiveRadioFragment>().firstOrNull() }.binding.run {
                check(recyclerView, refreshLayout, apiErrorLayout, layoutNoItems.root, "live_radio_data", "Radio")
            }
        } finally {
            // The server is stopped in the finally block so a failing check does not leave its
            // port bound.
            feed.stop()
        }
    }
}

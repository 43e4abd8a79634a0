/*
 * Covers the videos tab, its program filter screen and how a saved filter narrows the list. videos
 * finds VideosFragment among the nav host's child fragments. row waits for a bound holder at a
 * position. openFilter starts VideoFilterActivity, waits for its list and collects the checkbox of
 * each row in adapter order. program builds a program term whose id and termId match. The filter
 * tests pass through MainActivity's result handling and stored preferences. The last test points
 * the app at a free local port, then serves a one-program data file from a second NewsServer.
 */
package com.renmerio.ui.videos

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import com.renmerio.AppTest
import com.renmerio.R
import com.renmerio.helpers.ProgramFilterManager
import com.renmerio.models.AttributesModel
import com.renmerio.models.DataResponseItem
import com.renmerio.ui.MainActivity
import com.renmerio.ui.player.KalturaPlayerActivity
import commonutilities.utilities.SharedPreferenceManager
import java.io.File
import java.net.ServerSocket
import newsserver.NewsServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

class VideosTest : AppTest() {

    /**
     * The fragment sits in the nav host's child fragment manager, so waitFor holds until it has
     * been added.
     */
    private fun MainActivity.videos() = waitFor { supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.fragments.filterIsInstance<VideosFragment>().firstOrNull() }

    private fun VideosFragment.row(i: Int) =
        waitFor { binding.recyclerView.findViewHolderForAdapterPosition(i) } as VideosListAdapter.ViewHolder

    /**
     * Returns only after every row's holder has been laid out, so the checkbox list matches the
     * adapter position for position.
     */
    private fun openFilter(): Pair<ActivityController<VideoFilterActivity>, List<CheckBox>> {
        val c = Robolectric.buildActivity(VideoFilterActivity::class.java).setup()
        val list = c.get().binding.contentVideoFilter.recyclerView
        waitFor { list.adapter!!.itemCount.takeIf { it > 0 } }
        return c to (0 until list.adapter!!.itemCount).map {
            (waitFor { list.findViewHolderForAdapterPosition(it) } as FilterAdapter.ViewHolder).binding.checkBox
        }
    }

    /**
     * Uses one tid for both the item id and the termId.
     */
    private fun program(tid: String, name: String) =
        DataResponseItem(tid, "taxonomy_term--program", AttributesModel(name = name, termId = tid))

    @Test
    fun videosTabListsEpisodesNewestFirstAndOpensThePlayer() {
        server
        val main = launchMain()
        // The filter button shows only on the videos tab; switching to live hides it again.
        assertEquals(View.GONE, main.binding.toolbarFilter.visibility)
        main.binding.navView.selectedItemId = R.id.navigation_videos
        assertEquals(View.VISIBLE, main.binding.toolbarFilter.visibility)
        val videos = main.videos()
        waitFor { videos.binding.recyclerView.adapter!!.itemCount.takeIf { it > 0 } }
        assertEquals(8, videos.binding.recyclerView.adapter!!.itemCount)

        // Row 0 is an upcoming item: it shows the coming-soon label instead of a time and
        // duration, and tapping it starts nothing.
        val soon = videos.row(0).binding
        assertEquals("Coming up: Daily Brief special", soon.textTitle.text.toString())
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE),
            listOf(soon.textComingSoon, soon.textTime, soon.textDuration).map { it.visibility })
        soon.root.performClick()
        assertNull(shadowOf(main).nextStartedActivity)

        val episode = videos.row(1).binding
        assertEquals("Daily Brief: markets and diplomacy", episode.textTitle.text.toString())
        assertEquals("24:10", episode.textDuration.text.toString())
        assertTrue(episode.textTime.text.isNotBlank() && episode.textComingSoon.visibility == View.GONE)
        // Tapping an episode starts KalturaPlayerActivity with the same entry, share URL and path
        // extras that PlayersTest's open passes.
        episode.root.performClick()
        val player = shadowOf(main).nextStartedActivity
        assertEquals(KalturaPlayerActivity::class.java.name, player.component!!.className)
        assertEquals("1_db000001", player.getStringExtra("kaltura_media_entry_id"))
        assertEquals("https://www.newsportal.example/episode/daily-brief-markets?voltron=universalDefender",
            player.getStringExtra("share_url"))
        assertEquals(1, player.getIntExtra("kaltura_media_path", 0))

        main.binding.navView.selectedItemId = R.id.navigation_live
        assertEquals(View.GONE, main.binding.toolbarFilter.visibility)
    }

    @Test
    fun savedFilterReloadsVideosWithOnlyThatProgram() {
        server
        val mainC = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mainC.get()
        main.binding.navView.selectedItemId = R.id.navigation_videos
        main.binding.toolbarFilter.performClick()
        // The filter is started for a result; the request is kept so that result can be delivered
        // to MainActivity later.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(VideoFilterActivity::class.java.name, request.intent.component!!.className)
        // Pauses and stops MainActivity, as it would be while the filter screen covers it.
        mainC.pause().stop()

        // Opens the filter as a separate controller; its choice reaches MainActivity only through
        // storage and the delivered result.
        val (filterC, boxes) = openFilter()
        assertEquals(listOf("Street Talk", "Science Hour", "The Daily Brief"), boxes.map { it.text.toString() })
        boxes[0].performClick()
        filterC.get().binding.buttonSave.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(filterC.get()).resultCode)
        assertTrue(filterC.get().isFinishing)

        // Delivers RESULT_OK for the kept request, then restarts MainActivity so it reloads with
        // the saved filter.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null)
        mainC.restart().resume()
        // The count label shows one chosen program.
        assertEquals("(1)", main.binding.toolbarFilterCount.text.toString())
        val videos = main.videos()
        waitFor { videos.binding.recyclerView.adapter!!.itemCount.takeIf { it > 0 } }
        // Only the two Street Talk episodes remain after filtering.
        assertEquals(2, videos.binding.recyclerView.adapter!!.itemCount)
        assertEquals("Street Talk: cost of living", videos.row(0).binding.textTitle.text.toString())
        assertEquals("Street Talk: football fever", videos.row(1).binding.textTitle.text.toString())
    }

    @Test
    fun filterPreChecksFollowedAndReportsOnlyChanges() {
        // A followed program and a started server exist before MainActivity launches.
        ProgramFilterManager.saveFollowingPrograms(app, listOf(program("302", "Street Talk")))
        server
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Starting MainActivity clears both the followed programs and the cached programs_data.
        assertNull("cleared when MainActivity starts", ProgramFilterManager.getFollowingPrograms(app))
        assertNull(SharedPreferenceManager.getPreferences(app, "programs_data", Any::class.java))

        var (c, boxes) = openFilter()
        boxes[0].performClick()
        boxes[1].performClick()
        // Rebinds the checked row-0 holder to position 2; the saved result must still follow the
        // programs themselves, so rows 0 and 1 stay checked and row 2 stays unchecked.
        c.get().binding.contentVideoFilter.recyclerView.run { // a checked row recycled for an unchecked program
            adapter!!.bindViewHolder(findViewHolderForAdapterPosition(0)!!, 2)
        }
        c.get().binding.buttonSave.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).resultCode)
        openFilter().let { c = it.first; boxes = it.second }
        assertEquals(listOf(true, true, false), boxes.map { it.isChecked })
        c.get().binding.buttonSave.performClick()
        // Saving with no change since the last save gives RESULT_CANCELED.
        assertEquals("unchanged", Activity.RESULT_CANCELED, shadowOf(c.get()).resultCode)

        openFilter().let { c = it.first; boxes = it.second }
        boxes[1].performClick()
        c.get().binding.buttonSave.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).resultCode)
        // Unchecking row 1 leaves only Street Talk, whose term id is 302.
        assertEquals(listOf("302"), ProgramFilterManager.getFollowingProgramTermIds(app))

        openFilter().let { c = it.first; boxes = it.second }
        c.get().binding.buttonClear.performClick()
        waitFor { boxes.none { it.isChecked }.takeIf { it } }
        // Clear unchecks every box, but back discards that, returns RESULT_CANCELED and keeps the
        // stored choice.
        c.get().binding.buttonBack.performClick()
        assertTrue(c.get().isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c.get()).resultCode)
        assertEquals("back keeps the saved choice", listOf("302"), ProgramFilterManager.getFollowingProgramTermIds(app))
    }

    @Test
    fun filterListFromCacheElseServerWithErrorAndEmptyStates() {
        // Binding port 0 gets a free port, and use closes the socket right away, so nothing
        // listens there until audioOnly starts.
        val port = ServerSocket(0).use { it.localPort }
        SharedPreferenceManager.setValue(app, "api_base_url", "http://127.0.0.1:$port/")
        SharedPreferenceManager.setPreferences(app, "programs_data", listOf(program("9", "Cached Program")))
        // With programs_data cached, the list comes from storage even though the base URL has no
        // server.
        assertEquals(listOf("Cached Program"), openFilter().second.map { it.text.toString() })

        // With the cache cleared, the screen has to fetch, and the fetch fails, so the error
        // layout shows.
        SharedPreferenceManager.clearPreferences(app, "programs_data")
        val filter = Robolectric.buildActivity(VideoFilterActivity::class.java).setup().get()
        val content = filter.binding.contentVideoFilter
        waitFor { content.apiErrorLayout.root.takeIf { it.visibility == View.VISIBLE } }
        val data = File.createTempFile("news", ".json").apply { deleteOnExit() }
        // The data file serves one program whose field_episode_type is audio_episode.
        data.writeText("""{"programs": [{"drupal_internal__tid": 304, "name": "Radio Hour", "field_episode_type": "audio_episode"}]}""")
        // Started on the port the base URL already names, and stopped in finally.
        val audioOnly = NewsServer(data.toPath()).apply { start(port) }
        try {
            content.apiErrorLayout.textReload.performClick()
            // After the reload, the screen shows its empty state and hides the save button.
            waitFor { content.layoutNoItems.root.takeIf { it.visibility == View.VISIBLE } }
            assertEquals(View.GONE, filter.binding.layoutSaveButton.visibility)
        } finally {
            audioOnly.stop()
        }
    }
}

/*
 * Tests the Live tab of MainActivity: its two-page pager, the Live TV and Live Radio lists, and
 * the intents their rows send to the Kaltura players. liveTab returns the activity together with
 * the BroadcastFragment found under the nav host. The pages themselves are looked up by page in
 * the activity's own fragment manager.
 */
package com.renmerio.ui.broadcast

import com.renmerio.AppTest
import com.renmerio.R
import com.renmerio.ui.MainActivity
import com.renmerio.ui.player.KalturaLiveAudioPlayerActivity
import com.renmerio.ui.player.KalturaPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LiveTest : AppTest() {

    private fun liveTab(): Pair<MainActivity, BroadcastFragment> {
        server
        val main = launchMain()
        main.binding.navView.selectedItemId = R.id.navigation_live
        // The fragment is waited for because it may not exist yet when the selected-item setter
        // returns.
        return main to waitFor { main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.filterIsInstance<BroadcastFragment>().firstOrNull() }
    }

    /**
     * reified lets the fragment class be filtered for at run time; the call waits until a page of
     * that class exists.
     */
    private inline fun <reified F> MainActivity.page() =
        waitFor { supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull() }

    @Test
    fun liveTabHasLiveTvAndLiveRadioPages() {
        val (main, live) = liveTab()
        assertEquals("Live", main.binding.toolbarTitle.text.toString())
        val tabs = live.binding.tabs
        assertEquals(listOf("Live TV", "Live Radio"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        main.page<LiveTvFragment>()
        tabs.getTabAt(1)!!.select()
        main.page<LiveRadioFragment>()
        assertEquals(1, live.binding.viewPager.currentItem)
    }

    @Test
    fun liveListsShowStreamsAndOpenThePlayers() {
        val (main, live) = liveTab()
        val tv = main.page<LiveTvFragment>().binding.recyclerView
        // Position 0 is cast to the Live TV adapter's holder to reach its binding.
        val tvRow = waitFor { tv.findViewHolderForAdapterPosition(0) } as LiveTvAdapter.ViewHolder
        assertEquals(3, tv.adapter!!.itemCount)
        assertEquals("News Channel Live", tvRow.binding.textTitle.text.toString())
        tvRow.binding.imagePlay.performClick()
        shadowOf(main).nextStartedActivity.run {
            assertEquals(KalturaPlayerActivity::class.java.name, component!!.className)
            assertEquals("1_live0001", getStringExtra("kaltura_media_entry_id"))
            // Extras are read with a default of 0, so a missing media path fails the check; TV
            // expects 2 here and radio expects 3 below.
            assertEquals(2, getIntExtra("kaltura_media_path", 0))
            assertEquals("https://www.newsportal.example/live/news-channel?voltron=universalDefender", getStringExtra("share_url"))
        }

        // Setting the pager's page directly, rather than through its tab, still creates the radio
        // page.
        live.binding.viewPager.currentItem = 1
        val radio = main.page<LiveRadioFragment>().binding.recyclerView
        // Position 1 is the second stream in the test data.
        val radioRow = waitFor { radio.findViewHolderForAdapterPosition(1) } as LiveRadioAdapter.ViewHolder
        assertEquals(3, radio.adapter!!.itemCount)
        assertEquals("Music & Talk", radioRow.binding.textTitle.text.toString())
        radioRow.binding.image.performClick()
        shadowOf(main).nextStartedActivity.run {
            assertEquals(KalturaLiveAudioPlayerActivity::class.java.name, component!!.className)
            assertEquals("1_aud00002", getStringExtra("kaltura_media_entry_id"))
            assertEquals(3, getIntExtra("kaltura_media_path", 0))
            assertEquals("https://www.newsportal.example/radio/music-talk?voltron=universalDefender", getStringExtra("share_url"))
        }
    }
}

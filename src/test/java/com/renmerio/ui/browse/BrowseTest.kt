/*
 * Tests the Browse tab: the two-column section grid, its error layout and reload, and the search
 * box with its delayed, paged search. browse launches MainActivity and returns it together with
 * the BrowseFragment under the nav host. row and title scroll a list to a position before reading
 * its holder. idle moves the main looper's clock forward, so the search delay is tested without
 * real waiting.
 */
package com.renmerio.ui.browse

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renmerio.AppTest
import com.renmerio.R
import com.renmerio.ui.MainActivity
import com.renmerio.ui.news.details.NewsDetailsActivity
import com.renmerio.ui.onboarding.NewsSectionsAdapter
import com.renmerio.ui.sections.SectionsActivity
import commonutilities.utilities.SharedPreferenceManager
import java.net.ServerSocket
import java.nio.file.Paths
import java.time.Duration
import newsserver.NewsServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class BrowseTest : AppTest() {

    private fun browse(): Pair<MainActivity, BrowseFragment> {
        val main = launchMain()
        main.binding.navView.selectedItemId = R.id.navigation_browse
        return main to waitFor { main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.filterIsInstance<BrowseFragment>().firstOrNull() }
    }

    private fun RecyclerView.row(i: Int): RecyclerView.ViewHolder {
        // Scrolling first gives the position a laid-out holder; for a row off screen the lookup
        // returns null.
        scrollToPosition(i)
        return waitFor { findViewHolderForAdapterPosition(i) }
    }

    private fun RecyclerView.title(i: Int) = (row(i) as SearchAdapter.ViewHolder).binding.textMyNewsNormalNewsTitle.text.toString()

    /**
     * Moves the main looper forward by ms of virtual time, running any posted work that falls due
     * in that span.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun browseShowsSectionsInTwoColumnsAndOpensOne() {
        server
        val (main, browse) = browse()
        val grid = browse.binding.recyclerViewSections
        waitFor { grid.adapter?.itemCount?.takeIf { it > 0 } }
        assertEquals("sections with articles", 9, grid.adapter!!.itemCount)
        // Two columns per row in the grid layout manager.
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        val row = grid.row(1) as NewsSectionsAdapter.ViewHolder
        assertEquals("Middle East", row.binding.text.text.toString())
        row.binding.selector.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(SectionsActivity::class.java.name, opened.component!!.className)
        // The intent's section_id must equal the key of the clicked row, read back from the
        // adapter.
        assertEquals((grid.adapter as NewsSectionsAdapter).getKey(1)!!.id, opened.getStringExtra("section_id"))
    }

    @Test
    fun browseShowsTheErrorLayoutAndReloads() {
        // A free port with nothing listening, so the first load fails.
        val port = ServerSocket(0).use { it.localPort }
        SharedPreferenceManager.setValue(app, "api_base_url", "http://127.0.0.1:$port/")
        val b = browse().second.binding
        waitFor { b.apiErrorLayout.root.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(View.GONE, b.recyclerViewSections.visibility)
        // The server starts on the same port the app already stores, so the reload reaches it
        // without changing preferences; the data file path is relative to the working directory.
        val news = NewsServer(Paths.get("stubs/newsserver/news-data.json")).apply { start(port) }
        try {
            b.apiErrorLayout.textReload.performClick()
            waitFor { b.recyclerViewSections.adapter?.itemCount?.takeIf { it == 9 } }
            assertEquals(listOf(View.VISIBLE, View.GONE), listOf(b.recyclerViewSections, b.apiErrorLayout.root).map { it.visibility })
        } finally {
            news.stop()
        }
    }

    @Test
    fun searchFindsTitlesAndBodiesNewestFirstAndOpensAnArticle() {
        server
        val (main, browse) = browse()
        val b = browse.binding
        // Tapping the search field enters search mode: the bottom navigation is hidden, the edit
        // text gets focus and the soft keyboard is shown.
        b.textSearchView.performClick()
        assertEquals(View.GONE, main.binding.navView.visibility)
        assertTrue(b.editTextSearch.isFocused)
        assertTrue(shadowOf(app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).isSoftInputVisible)

        b.editTextSearch.setText("desalination")
        waitFor { b.recyclerViewSearch.adapter!!.itemCount.takeIf { it > 0 } }
        // "desalination" matches one article's body and another's title, and the body match is
        // listed first.
        assertEquals("found in the body", "Ceasefire talks resume in Cairo", b.recyclerViewSearch.title(0))
        assertEquals("found in the title", "Regional summit agrees on desalination plan", b.recyclerViewSearch.title(1))
        (b.recyclerViewSearch.row(0) as SearchAdapter.ViewHolder).binding.rootMyNewsNormalNews.performClick()
        val article = shadowOf(main).nextStartedActivity
        assertEquals(NewsDetailsActivity::class.java.name, article.component!!.className)
        assertEquals("Ceasefire talks resume in Cairo", article.getStringExtra("page_title"))
        assertEquals("https://www.newsportal.example/a/ceasefire-talks-cairo?voltron=universalDefender", article.getStringExtra("page_url"))

        // Clearing the search leaves search mode and restores the browse layout.
        b.textClear.performClick()
        assertFalse(browse.searchMode)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE),
            listOf(main.binding.navView, b.recyclerViewSections, b.recyclerViewSearch, b.editTextSearch).map { it.visibility })
    }

    @Test
    fun searchWaitsForAPausePagesAndHandlesBlankNoMatchAndBack() {
        server
        val (main, browse) = browse()
        val b = browse.binding
        val results = b.recyclerViewSearch
        waitFor { b.recyclerViewSections.adapter?.itemCount?.takeIf { it > 0 } }
        b.textSearchView.performClick()
        b.editTextSearch.setText("reg")
        // 300 ms pass, and then 400 ms after the second text: 700 ms in all, but only 400 since
        // the last change, so no search has started yet.
        idle(300)
        b.editTextSearch.setText("regional")
        idle(400)
        assertEquals("no search before a 500 ms pause", View.GONE, b.layoutProgress.root.visibility)
        // After that, the first page of 25 results for "regional" arrives.
        waitFor { results.adapter!!.itemCount.takeIf { it == 25 } }
        assertEquals("Latest headline 1: regional update", results.title(0))
        // Scrolling to the end loads the second page, 25 + 6 = 31 rows.
        waitFor { results.scrollBy(0, 10000); results.adapter!!.itemCount.takeIf { it == 31 } }
        assertEquals("the second page starts at offset 25", "Latest headline 25: regional update", results.title(25))

        // Input that is only whitespace empties the results and starts no search, even after the
        // delay has passed.
        b.editTextSearch.setText("  ")
        idle(700)
        assertEquals(0, results.adapter!!.itemCount)
        assertEquals("blank input sends no request", View.GONE, b.layoutProgress.root.visibility)

        b.editTextSearch.setText("election")
        waitFor { b.layoutNoItems.root.takeIf { it.visibility == View.VISIBLE } }
        assertEquals("the only match is future-dated", "No results found for \"election\"", b.layoutNoItems.textNoItem.text.toString())
        assertEquals(View.GONE, results.visibility)

        // Back while in search mode leaves search mode instead of finishing the activity.
        main.onBackPressedDispatcher.onBackPressed()
        assertFalse(browse.searchMode)
        assertFalse(main.isFinishing)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE),
            listOf(main.binding.navView, b.recyclerViewSections, b.layoutNoItems.root).map { it.visibility })
    }
}

/*
 * Tests the News tab against the test server, together with the screens reached from it. It covers
 * the Headlines and My News pages, headline paging, caching and pull-to-refresh, and the error and
 * empty states. It also covers the article and section screens and the bottom sheet that follows
 * and unfollows a section. The helpers find NewsFragment as the nav host's primary navigation
 * fragment and its pages among that fragment's children. rows binds every adapter position into a
 * fresh holder, so a whole list can be compared without scrolling, and sections is fetched through
 * OnBoardingViewModel on first use in each test.
 */
package com.renmerio.ui.news

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.WorkManager
import com.renmerio.AppTest
import com.renmerio.R
import com.renmerio.constants.PrefsKeys
import com.renmerio.helpers.SectionsManager
import com.renmerio.models.DataResponse
import com.renmerio.ui.BottomSheetFragment
import com.renmerio.ui.MainActivity
import com.renmerio.ui.news.details.NewsDetailsActivity
import com.renmerio.ui.onboarding.OnBoardingViewModel
import com.renmerio.ui.sections.SectionsActivity
import com.renmerio.ui.settings.NewsSettingActivity
import commonutilities.utilities.SharedPreferenceManager
import java.net.URI
import java.nio.file.Files
import newsserver.NewsServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class NewsTest : AppTest() {

    /** The data file's latest-news articles, newest first (its future-dated one aside). */
    private val latest = (1..30).map { "Latest headline $it: regional update" }

    /** The sections, fetched and cached as onboarding does. */
    private val sections by lazy {
        // Read first, only for the effect of reading it, before the view model's request is made.
        server
        // The result of getSections arrives later, so the LiveData value is waited for, and its
        // data list becomes sections.
        OnBoardingViewModel(app).run { getSections(); waitFor { mutableSectionsData.value?.data } }
    }

    /**
     * first throws NoSuchElementException if no section has that name.
     */
    private fun section(name: String) = sections.first { it.attributes?.name == name }

    private fun main(): MainActivity {
        server
        return launchMain()
    }

    /**
     * as? gives null while another destination, such as Settings, is the primary fragment.
     */
    private fun MainActivity.news() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment as? NewsFragment

    /**
     * Null at every step, so it can be polled before NewsFragment or its pages exist.
     */
    private inline fun <reified T> MainActivity.pageOrNull(): T? =
        news()?.childFragmentManager?.fragments?.filterIsInstance<T>()?.firstOrNull()

    private inline fun <reified T> MainActivity.page(): T = waitFor { pageOrNull<T>() }

    private fun MainActivity.sheet(): BottomSheetFragment? =
        supportFragmentManager.fragments.filterIsInstance<BottomSheetFragment>().firstOrNull()

    /**
     * Collects the non-blank text of every TextView in the tree, depth first and in child order.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString()).filter { it.isNotBlank() }
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** Every row the list's adapter holds, bound as the list binds it: its view type and its texts. */
    private fun RecyclerView.rows(): List<Pair<Int, List<String>>> {
        // The unchecked cast lets createViewHolder and bindViewHolder accept the adapter's own
        // holder type; a list with no adapter gives no rows.
        @Suppress("UNCHECKED_CAST") val a = (adapter ?: return emptyList()) as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until a.itemCount).map { i ->
            val type = a.getItemViewType(i)
            // Every position gets a new holder that is not attached to the list, so positions off
            // screen are included too: 24 headline rows give 24 pairs even though only a few are
            // laid out.
            type to a.createViewHolder(this, type).also { a.bindViewHolder(it, i) }.itemView.texts()
        }
    }

    /**
     * Rows of view type 2 (the load-more row and the "more" footer in these tests) are dropped,
     * and every other row contributes its first text.
     */
    private fun RecyclerView.titles() = rows().filter { it.first != 2 }.map { it.second[0] }

    /**
     * Waits until at least one row of a type other than 2 is present, then returns the titles.
     */
    private fun RecyclerView.filled() = waitFor { titles().takeIf { it.isNotEmpty() } }

    private fun RecyclerView.row(position: Int) = waitFor { findViewHolderForAdapterPosition(position) }.itemView

    @Test
    fun newsTabHasHeadlinesAndMyNewsPages() {
        val main = main()
        val tabs = main.news()!!.binding.tabs
        assertEquals(listOf("Headlines", "My News"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        main.page<HeadlinesFragment>()
        tabs.getTabAt(1)!!.select()
        // Waiting for isResumed makes sure the selected page is the current one, not only created.
        waitFor { main.pageOrNull<MyNewsFragment>()?.takeIf { it.isResumed } }
        assertEquals(1, main.news()!!.binding.viewPager.currentItem)
    }

    @Test
    fun headlinesListTheLatestNewsNewestFirstAndOpenTheArticle() {
        val main = main()
        val list = main.page<HeadlinesFragment>().binding.recyclerView
        // the first 25 less the future-dated one, the newest as the header row
        assertEquals(latest.take(24), list.filled())
        // Type 0 for the header row, then 23 rows of type 1: 1 + 23 = 24 rows.
        assertEquals(listOf(0) + List(23) { 1 }, list.rows().map { it.first })

        list.row(0).performClick()
        val article = shadowOf(main).nextStartedActivity
        assertEquals(NewsDetailsActivity::class.java.name, article.component!!.className)
        assertEquals(latest[0], article.getStringExtra("page_title"))
        assertEquals("https://www.newsportal.example/a/latest-headline-1?voltron=universalDefender", article.getStringExtra("page_url"))
    }

    @Test
    fun headlinesPageOnFromOffset25AndStopOnTheLastPage() {
        val list = main().page<HeadlinesFragment>().binding.recyclerView
        list.filled()
        // The first row is laid out before the scroll, so the scroll reaches the end of the first
        // page.
        list.row(0)
        list.scrollBy(0, 100_000)
        // the load-more row while the next page loads
        assertEquals(25, list.adapter!!.itemCount)
        // Position 24 is the load-more row that follows the 24 headlines.
        assertEquals(2, list.adapter!!.getItemViewType(24))
        // offset 25 of the 31 brings headlines 25 to 30: none skipped, none twice
        assertEquals(latest, waitFor { list.titles().takeIf { it.size > 24 } })
        // Waits for the pending layout to finish before scrolling again.
        waitFor { list.takeIf { !it.isLayoutRequested } }
        list.scrollBy(0, 100_000)
        // 30 rows and no load-more row, so paging stops on the last page.
        assertEquals(30, list.adapter!!.itemCount)
        list.row(29)
    }

    @Test
    fun serverDownShowsReloadAndReloadFillsTheListOnceItIsBack() {
        // The port is kept so the server can restart on the address the app already uses.
        val port = URI(server.baseUrl()).port
        server.stop()
        val headlines = main().page<HeadlinesFragment>().binding
        // isShown also requires every parent to be visible, not only the layout itself.
        waitFor { headlines.apiErrorLayout.root.takeIf { it.isShown } }
        assertEquals(View.GONE, headlines.recyclerView.visibility)

        server.start(port)
        headlines.apiErrorLayout.textReload.performClick()
        assertEquals(latest.take(24), headlines.recyclerView.filled())
        assertEquals(View.VISIBLE, headlines.recyclerView.visibility)
        assertEquals(View.GONE, headlines.apiErrorLayout.root.visibility)
    }

    @Test
    fun headlinesAreCachedUntilPullToRefreshDropsThem() {
        val main = main()
        val first = main.page<HeadlinesFragment>()
        first.binding.recyclerView.filled()
        server.stop()

        // back on the News tab, the first page comes from the cache
        main.binding.navView.selectedItemId = R.id.navigation_settings
        // Waits until a destination other than NewsFragment is primary, so coming back has to
        // build a new News tab.
        waitFor { main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
            .primaryNavigationFragment?.takeIf { it !is NewsFragment } }
        main.binding.navView.selectedItemId = R.id.navigation_news
        // A different HeadlinesFragment instance shows the page was rebuilt, so with the server
        // down its rows must come from the cache.
        val again = waitFor { main.pageOrNull<HeadlinesFragment>()?.takeIf { it !== first } }
        assertEquals(latest.take(24), again.binding.recyclerView.filled())

        // pulling drops the cache and asks the server, which is down
        val refresh = again.binding.refreshLayout
        // Set by hand so the test can check that the failed refresh turns the spinner off again.
        refresh.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { again.binding.apiErrorLayout.root.takeIf { it.isShown } }
        assertFalse(refresh.isRefreshing)
        // The failed refresh leaves no entry at all under "headlines_data".
        assertNull(SharedPreferenceManager.getPreferences(app, "headlines_data", DataResponse::class.java))
    }

    @Test
    fun onlyFutureDatedNewsShowsTheEmptyState() {
        val data = Files.createTempFile("news", ".json")
        // One section and one article dated 2 hours ahead, which the headline list leaves out, so
        // there is nothing to show.
        Files.writeString(data, """{"sections": [{"drupal_internal__tid": 170091, "name": "Latest News"}], "articles":
            [{"title": "Soon", "age_hours": -2, "path": "/a/soon", "sections": [170091]}]}""")
        val soon = NewsServer(data).apply { start(0) }
        try {
            SharedPreferenceManager.setValue(app, PrefsKeys.API_BASE_URL, soon.baseUrl())
            val headlines = launchMain().page<HeadlinesFragment>().binding
            waitFor { headlines.layoutNoItems.root.takeIf { it.isShown } }
            assertEquals(View.GONE, headlines.recyclerView.visibility)
        } finally {
            soon.stop()
            // The temporary file is deleted only after the server has stopped.
            Files.delete(data)
        }
    }

    @Test
    fun myNewsShowsTopHeadlinesThenEachFollowedSection() {
        val middleEast = section("Middle East")
        val economy = section("Economy")
        // Saved before launch, so My News is built from these two followed sections.
        SectionsManager.saveFollowingSections(app, listOf(middleEast, economy))
        val main = main()
        main.news()!!.binding.viewPager.currentItem = 1
        val myNews = main.page<MyNewsFragment>().binding
        // The top-headlines strip shows the five newest headlines.
        assertEquals(latest.take(5), myNews.recyclerViewHeadlines.filled())

        // per section: a header row with its name, its articles, "more" when five are shown
        // (Middle East's newest five hold the future-dated one, so it shows four)
        val rows = waitFor { myNews.recyclerViewMyNews.rows().takeIf { it.size == 10 } }
        // Splits the rows into groups that each start at a type-0 header, and keys each group by
        // the header's first text, mapped to the group's view types.
        val bySection = rows.fold(mutableListOf<MutableList<Pair<Int, List<String>>>>()) { groups, row ->
            groups.apply { if (row.first == 0) add(mutableListOf(row)) else last().add(row) }
        }.associate { group -> group[0].second[0] to group.map { it.first } }
        // Ten rows in all: Middle East's header and 3 articles, then Economy's header, 4 articles
        // and a footer, 4 + 6 = 10.
        assertEquals(mapOf("Middle East" to listOf(0, 1, 1, 1), "Economy" to listOf(0, 1, 1, 1, 1, 2)), bySection)

        // The only type-2 row is Economy's footer, so clicking it opens Economy's section screen.
        myNews.recyclerViewMyNews.row(rows.indexOfFirst { it.first == 2 }).findViewById<View>(R.id.text_footer)!!.performClick()
        val more = shadowOf(main).nextStartedActivity
        assertEquals(SectionsActivity::class.java.name, more.component!!.className)
        assertEquals(economy.id, more.getStringExtra("section_id"))

        // The unfollow control on Middle East's header opens the bottom sheet with the unfollow
        // button visible.
        myNews.recyclerViewMyNews.row(rows.indexOfFirst { it.second[0] == "Middle East" })
            .findViewById<View>(R.id.image_unfollow)!!.performClick()
        val sheet = waitFor { main.sheet()?.takeIf { it.view != null } }
        assertEquals(View.VISIBLE, sheet.binding.buttonUnfollow.visibility)
    }

    @Test
    fun myNewsWithNothingFollowedLinksToNewsSettingsThenTheSettingsTab() {
        val main = main()
        main.news()!!.binding.viewPager.currentItem = 1
        val myNews = main.page<MyNewsFragment>().binding
        assertEquals(View.VISIBLE, myNews.noNewsGroup.visibility)
        // The subtitle is a Spanned with exactly one ClickableSpan, and that span covers the
        // quoted "My News".
        val text = myNews.textEmptyNewsSubTitle.text as Spanned
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals("\"My News\"", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())

        link.onClick(myNews.textEmptyNewsSubTitle)
        // The settings screen is started for a result, and an OK result moves MainActivity's nav
        // controller to the Settings tab.
        val settings = shadowOf(main).nextStartedActivityForResult
        assertEquals(NewsSettingActivity::class.java.name, settings.intent.component!!.className)
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null)
        assertEquals(R.id.navigation_settings, main.findNavController(R.id.nav_host_fragment).currentDestination!!.id)
    }

    @Test
    fun articlePageShowsItsTitleAndLoadsThePage() {
        val url = "https://www.newsportal.example/a/latest-headline-1?voltron=universalDefender"
        // Started directly with the same extras that a headline row puts in its intent.
        val page = Robolectric.buildActivity(NewsDetailsActivity::class.java, Intent(app, NewsDetailsActivity::class.java)
            .putExtra("page_title", latest[0]).putExtra("page_url", url)).setup().get()
        assertEquals(latest[0], page.findViewById<TextView>(R.id.toolbar_title)!!.text.toString())
        val web = page.findViewById<WebView>(R.id.web_view)!!
        assertEquals(url, shadowOf(web).lastLoadedUrl)

        val progress = page.findViewById<View>(R.id.progress_bar)!!
        // The client's page callbacks are called by hand: the start shows the progress bar and the
        // finish hides it.
        shadowOf(web).webViewClient.onPageStarted(web, url, null)
        assertEquals(View.VISIBLE, progress.visibility)
        shadowOf(web).webViewClient.onPageFinished(web, url)
        assertEquals(View.GONE, progress.visibility)

        page.findViewById<View>(R.id.image_close)!!.performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun sectionPageListsItsArticlesAndOpensTheSheet() {
        val page = Robolectric.buildActivity(SectionsActivity::class.java, Intent(app, SectionsActivity::class.java)
            .putExtra("section_id", section("Economy").id)).setup().get()
        assertEquals("Economy", page.findViewById<TextView>(R.id.text_toolbar_title)!!.text.toString())
        val list = (page.supportFragmentManager.findFragmentById(R.id.fragment_container) as HeadlinesFragment).binding.recyclerView
        // Economy lists latest headlines 3, 11, 19 and 27 together with one article of its own, in
        // the order given.
        assertEquals(listOf(latest[2], "Oil prices edge higher", latest[10], latest[18], latest[26]), list.filled())

        page.findViewById<View>(R.id.image_menu)!!.performClick()
        val sheet = waitFor { page.supportFragmentManager.fragments.filterIsInstance<BottomSheetFragment>().firstOrNull()?.view }
        assertTrue(sheet.findViewById<View>(R.id.button_follow)!!.isShown)

        // without a section id
        val missing = Robolectric.buildActivity(SectionsActivity::class.java).setup().get()
        // Started without a section_id, the screen shows the generic error toast and finishes
        // itself.
        assertEquals(app.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast())
        assertTrue(missing.isFinishing)
    }

    @Test
    fun sheetFollowsAndUnfollowsAndMyNewsFollowsSuit() {
        val economy = section("Economy")
        val main = main()
        fun openSheet(): BottomSheetFragment {
            // Waiting for the sheet's view makes sure its binding is ready before it is used.
            main.showBottomSheetFragment(economy.id)
            return waitFor { main.sheet()?.takeIf { it.view != null } }
        }
        // The flag stored under "section_selection_updated", false when it is absent.
        fun updated() = SharedPreferenceManager.getValue(app, "section_selection_updated", Boolean::class.java, false)
        // single() requires exactly one entry for the unique subscription work; its id tells one
        // run from the next.
        fun subscriptionWork() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("SUBSCRIPTION_WORKER").get().single().id

        // nothing followed before
        openSheet().binding.run {
            assertFalse(buttonUnfollow.isShown)
            buttonFollow.performClick()
        }
        assertEquals(listOf(economy), SectionsManager.getFollowingSections(app))
        assertTrue(updated())
        val followWork = subscriptionWork()
        // After following Economy, every My News entry in main.myNews belongs to Economy.
        waitFor { main.myNews.takeIf { it.isNotEmpty() } }.forEach { assertEquals(economy, it.section) }
        // The sheet must dismiss itself after the action before the next one is opened.
        waitFor { main.takeIf { it.sheet() == null } }

        openSheet().binding.run {
            assertFalse(buttonFollow.isShown)
            buttonUnfollow.performClick()
        }
        assertEquals(emptyList<Any>(), SectionsManager.getFollowingSections(app))
        assertTrue(updated())
        // Unfollowing enqueues a new subscription run with a different id.
        assertNotEquals(followWork, subscriptionWork())
        assertEquals(emptyList<Any>(), main.myNews)
        waitFor { main.takeIf { it.sheet() == null } }

        // Cancel closes the sheet and leaves the followed sections unchanged.
        openSheet().binding.buttonCancel.performClick()
        waitFor { main.takeIf { it.sheet() == null } }
        assertEquals(emptyList<Any>(), SectionsManager.getFollowingSections(app))
    }
}

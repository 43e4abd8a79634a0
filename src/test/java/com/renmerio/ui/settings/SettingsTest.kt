/*
 * Covers the settings tab, the news-section editor opened from it, and the local web page screen.
 * The first test switches MainActivity's bottom navigation to settings and binds
 * FragmentSettingsBinding to the nested SettingsFragment's view. It toggles breaking news and
 * checks the stored flag and subscription work, then follows each link through
 * nextStartedActivity. newsSettings starts NewsSettingActivity with the from_my_news extra and
 * waits until its OnBoardingFragment has items. The editor test runs three sessions in order, and
 * each later one relies on what the first saved.
 */
package com.renmerio.ui.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.work.WorkManager
import com.renmerio.AppTest
import com.renmerio.R
import com.renmerio.databinding.FragmentSettingsBinding
import com.renmerio.helpers.SectionsManager
import com.renmerio.ui.MainActivity
import com.renmerio.ui.onboarding.NewsSectionsAdapter
import com.renmerio.ui.onboarding.OnBoardingFragment
import commonutilities.utilities.SharedPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SettingsTest : AppTest() {

    /**
     * Reads false if the key was never written.
     */
    private fun breakingNews() = SharedPreferenceManager.getValue(app, "notification_breaking_news", Boolean::class.java, false)

    @Test
    fun settingsShowVersionStoreBreakingNewsAndOpenTheirPages() {
        server
        val main = launchMain()
        main.binding.navView.selectedItemId = R.id.navigation_settings
        // SettingsFragment lives in the nav host's child fragment manager; waitFor holds until it
        // appears, and requireView throws if its view is not yet created.
        val b = FragmentSettingsBinding.bind(waitFor { main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.filterIsInstance<SettingsFragment>().firstOrNull() }.requireView())
        assertEquals("6.3.0 (app version)", b.textAppVersion.text.toString())
        assertTrue(b.switchBreakingNews.isChecked)
        assertEquals(true, breakingNews())
        // Switching breaking news off stores false and leaves subscription work queued; switching
        // it back stores true.
        b.switchBreakingNews.performClick()
        assertEquals(false, breakingNews())
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("SUBSCRIPTION_WORKER").get().isNotEmpty())
        b.switchBreakingNews.performClick()
        assertEquals(true, breakingNews())

        b.textNews.performClick()
        assertEquals(NewsSettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Privacy and terms each open LocalWebViewActivity with a title and an asset URL built
        // from the page's file name.
        for ((view, title, page) in listOf(Triple(b.textPrivacy, "Privacy Policy", "privacy.html"),
                Triple(b.textTerms, "Terms and Conditions", "terms.html"))) {
            view.performClick()
            val opened = shadowOf(main).nextStartedActivity
            assertEquals(LocalWebViewActivity::class.java.name, opened.component!!.className)
            assertEquals(title, opened.getStringExtra("page_title"))
            assertEquals("file:///android_asset/$page", opened.getStringExtra("page_url"))
        }
    }

    /**
     * from_my_news changes the editor's behaviour: the test expects back to return RESULT_OK when
     * it is true and RESULT_CANCELED when it is false.
     */
    private fun newsSettings(fromMyNews: Boolean): Pair<NewsSettingActivity, OnBoardingFragment> {
        val a = Robolectric.buildActivity(NewsSettingActivity::class.java,
            Intent(app, NewsSettingActivity::class.java).putExtra("from_my_news", fromMyNews)).setup().get()
        val f = a.supportFragmentManager.findFragmentById(R.id.fragment_container) as OnBoardingFragment
        // Waits until the grid has at least one item, so section() has positions to find.
        waitFor { f.binding.recyclerView.adapter?.itemCount?.takeIf { it > 0 } }
        return a to f
    }

    private fun OnBoardingFragment.section(i: Int) =
        waitFor { binding.recyclerView.findViewHolderForAdapterPosition(i) } as NewsSectionsAdapter.ViewHolder

    @Test
    fun myNewsSettingsPreselectClearConfirmAndBack() {
        server
        // Declared var so the later sessions can reuse the same names.
        var (a, f) = newsSettings(fromMyNews = false)
        assertEquals(listOf("Edit My News", "Add or remove the sections you follow.", "Confirm"),
            listOf(f.binding.textTitle, f.binding.textSubTitle, f.binding.buttonBrowse).map { it.text.toString() })
        f.section(1).binding.selector.performClick()
        // Choosing a section brings up the confirm button.
        assertTrue(f.binding.buttonBrowse.isShown)
        f.binding.buttonBrowse.performClick()
        waitFor { a.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        // Only position 1, Middle East, was chosen, so it is the one section saved.
        assertEquals(listOf("Middle East"), SectionsManager.getFollowingSections(app)!!.map { it.attributes?.name })

        newsSettings(fromMyNews = true).let { a = it.first; f = it.second }
        // The new session preselects the saved section: position 0 is unticked and position 1 is
        // ticked.
        assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { f.section(it).binding.imageTick.visibility })
        a.findViewById<View>(R.id.button_clear)!!.performClick()
        waitFor { f.section(1).binding.imageTick.takeIf { it.visibility == View.GONE } }
        // Clearing leaves confirm visible even with nothing chosen.
        assertTrue("confirm stays for an empty choice", f.binding.buttonBrowse.isShown)
        // Back from this session returns RESULT_OK but saves nothing, so the earlier choice
        // remains.
        a.findViewById<View>(R.id.button_back)!!.performClick()
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals("back saves nothing", listOf("Middle East"), SectionsManager.getFollowingSections(app)!!.map { it.attributes?.name })

        a = newsSettings(fromMyNews = false).first
        a.findViewById<View>(R.id.button_back)!!.performClick()
        assertTrue(a.isFinishing)
        // Opened without from_my_news, back ends with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).resultCode)
    }

    @Test
    fun localPageShowsItsTitleAndBundledPageAndBackCloses() {
        // Starts the page screen directly with the same extras that settings sends.
        val a = Robolectric.buildActivity(LocalWebViewActivity::class.java, Intent(app, LocalWebViewActivity::class.java)
            .putExtra("page_title", "Privacy Policy").putExtra("page_url", "file:///android_asset/privacy.html")).setup().get()
        assertEquals("Privacy Policy", a.findViewById<TextView>(R.id.toolbar_title)!!.text.toString())
        // lastLoadedUrl is read from Robolectric's shadow WebView.
        assertEquals("file:///android_asset/privacy.html", shadowOf(a.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        for (page in listOf("privacy.html", "terms.html"))
            // Both bundled pages exist and contain a closing html tag, in any case.
            assertTrue(app.assets.open(page).reader().readText().contains("</html>", ignoreCase = true))
        a.findViewById<View>(R.id.image_back)!!.performClick()
        assertTrue(a.isFinishing)
    }
}

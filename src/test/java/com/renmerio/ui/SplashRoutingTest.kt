/*
 * Tests where SplashActivity routes: to onboarding when nothing is stored, and to MainActivity
 * once a followed section is saved, where the bottom navigation then has five items.
 */
package com.renmerio.ui

import com.renmerio.AppTest
import com.renmerio.models.DataResponseItem
import com.renmerio.ui.onboarding.OnBoardingActivity
import commonutilities.utilities.SharedPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SplashRoutingTest : AppTest() {

    /**
     * Returns the class name of the activity the splash screen starts next; server is read first,
     * and only for the effect of reading it.
     */
    private fun launchSplash(): String {
        server
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        return waitFor { shadowOf(app).nextStartedActivity }.component!!.className
    }

    @Test
    fun firstLaunchRoutesToOnboarding() {
        assertEquals(OnBoardingActivity::class.java.name, launchSplash())
    }

    @Test
    fun followedSectionsRouteToMainWithFiveTabs() {
        // Stores one section under "news_section_selection", which changes the route to
        // MainActivity.
        SharedPreferenceManager.setPreferences(app, "news_section_selection", listOf(DataResponseItem("s1", "taxonomy_term--section")))
        assertEquals(MainActivity::class.java.name, launchSplash())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(5, main.binding.navView.menu.size())
    }
}

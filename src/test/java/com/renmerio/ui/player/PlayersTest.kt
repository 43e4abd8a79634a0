/*
 * Exercises the two Kaltura player activities on the test media entries. The tests check time
 * labels, seeking, the 15-second skip buttons, play and pause icons, lifecycle pausing and the
 * share chooser. open starts an activity with the entry id, media path and share URL extras.
 * player reads the activity's private player by reflection, so the assertions see real playback
 * state rather than only the icons. drag sends a down, move and up touch sequence. The live tests
 * mark an entry live on KalturaOvpPlayer and unmark it in finally, so that shared setting never
 * carries over to another test.
 */
package com.renmerio.ui.player

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import com.kaltura.tvplayer.KalturaOvpPlayer
import com.kaltura.tvplayer.KalturaPlayer
import com.renmerio.AppTest
import com.renmerio.R
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

class PlayersTest : AppTest() {

    /**
     * The share URL that the tests expect to reach the chooser unchanged as EXTRA_TEXT.
     */
    private val share = "https://www.newsportal.example/episode/daily-brief-markets?voltron=universalDefender"

    /**
     * reified lets A::class.java be used inside the inline body; passing null for shareUrl puts a
     * null share_url extra.
     */
    private inline fun <reified A : Activity> open(entry: String, path: Int, shareUrl: String? = share) =
        Robolectric.buildActivity(A::class.java, Intent(app, A::class.java).putExtra("kaltura_media_entry_id", entry)
            .putExtra("kaltura_media_path", path).putExtra("share_url", shareUrl)).setup()

    /**
     * getDeclaredField searches only the exact runtime class, so each player activity must itself
     * declare a field named player.
     */
    private fun Activity.player() = javaClass.getDeclaredField("player").apply { isAccessible = true }.get(this) as KalturaPlayer

    /** Closes the screen while its first hide is still queued, then lets that time pass. */
    private fun closedAtOnce(c: ActivityController<out Activity>) {
        // Destroys the screen right after setup, so a hide that was posted with a delay is still
        // pending.
        c.pause().stop().destroy()
        // Runs main-looper tasks due within the next 300 ms, so a pending hide fires against the
        // destroyed screen; the test passes only if that throws nothing.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
    }

    /**
     * Gives the resource id the drawable was inflated from, so it can be compared with R.drawable
     * values.
     */
    private fun icon(view: ImageView) = shadowOf(view.drawable).createdFromResId

    /** A finger's drag along the seek bar to the given fraction of its track. */
    private fun SeekBar.drag(to: Float) {
        // Touches at the vertical middle. x maps the fraction onto the track inside the padding:
        // with width 1000 and padding 20 on each side, 0.98 gives 20 + 960 × 0.98 = 960.8.
        val y = height / 2f
        val x = paddingLeft + (width - paddingLeft - paddingRight) * to
        val t = SystemClock.uptimeMillis()
        // The down lands one pixel into the track before moving to x, so the bar sees a real drag.
        // All three events share one timestamp.
        listOf(MotionEvent.ACTION_DOWN to paddingLeft + 1f, MotionEvent.ACTION_MOVE to x, MotionEvent.ACTION_UP to x)
            .forEach { (action, at) -> dispatchTouchEvent(MotionEvent.obtain(t, t, action, at, y, 0)) }
    }

    /** Lets the system's chooser resolve, as on a device. */
    private fun chooserAvailable() = shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "Chooser" } })

    @Test
    fun vodPlayerShowsTimesSeeksAndToggles() {
        val c = open<KalturaPlayerActivity>("1_db000001", 1)
        val a = c.get()
        val b = a.binding
        // A duration of 00:10:00 shows that the media has loaded; the seek positions below are
        // worked out from this ten minutes.
        waitFor { b.textDuration.text.toString().takeIf { it == "00:10:00" } }
        assertEquals(View.GONE, b.layoutProgress.visibility)
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE),
            listOf(b.seekbar, b.seekbarLive, b.imageReplay, b.imageForward).map { it.visibility })
        assertTrue(a.player().isPlaying)
        b.imagePlayPause.performClick()
        assertFalse(a.player().isPlaying)
        assertEquals(R.drawable.ic_play_button_white, icon(b.imagePlayPause))

        // 98% of 600 s is 588 s, which is 00:09:48. That leaves 12 s, fewer than 15, so forward
        // turns inactive while replay stays active.
        b.seekbar.drag(0.98f)
        waitFor { b.textProgress.text.toString().takeIf { it.startsWith("00:09:4") } }
        assertEquals(b.seekbar.progress.toLong(), a.player().currentPosition)
        assertEquals(listOf(R.drawable.ic_rewind, R.drawable.ic_forward_inactive), listOf(icon(b.imageReplay), icon(b.imageForward)))
        val at = a.player().currentPosition
        b.imageForward.performClick()
        // With less than 15 s left, forward leaves the position where it was.
        assertEquals("no 15 s left to skip", at, a.player().currentPosition)
        b.imageReplay.performClick()
        // Replay moves back exactly 15000 ms.
        assertEquals(at - 15000, a.player().currentPosition)

        // 1% is 6 s, so replay goes inactive and forward becomes active again.
        b.seekbar.drag(0.01f)
        waitFor { b.textProgress.text.toString().takeIf { it.startsWith("00:00:0") } }
        assertEquals(listOf(R.drawable.ic_rewind_inactive, R.drawable.ic_forward), listOf(icon(b.imageReplay), icon(b.imageForward)))
        val early = a.player().currentPosition
        b.imageReplay.performClick()
        assertEquals("no 15 s to rewind", early, a.player().currentPosition)

        b.imagePlayPause.performClick()
        assertTrue(a.player().isPlaying)
        assertEquals(R.drawable.ic_pause_button_white, icon(b.imagePlayPause))
        // Pausing the activity pauses a video, and resuming plays it again; the live audio test
        // expects the opposite when it goes to the background.
        c.pause()
        assertFalse("a video pauses in the background", a.player().isPlaying)
        c.resume()
        assertTrue(a.player().isPlaying)

        // No activity resolves ACTION_CHOOSER yet, so the first share tap starts nothing; after
        // chooserAvailable the chooser wraps an intent that carries the share URL.
        b.imageShare.performClick()
        assertNull("no chooser to start", shadowOf(a).nextStartedActivity)
        chooserAvailable()
        b.imageShare.performClick()
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(share, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        b.imageClose.performClick()
        assertTrue(a.isFinishing)
        // Opens a second screen only to close it at once while its hide is queued.
        closedAtOnce(open<KalturaPlayerActivity>("1_db000001", 1))
    }

    @Test
    fun liveVideoShowsLiveControls() {
        // Marks the entry live before launch; the finally block undoes this even if an assertion
        // fails.
        KalturaOvpPlayer.setLiveEntry("1_live0001", true)
        try {
            // Passes a null share URL; the share button is then expected to be hidden.
            val a = open<KalturaPlayerActivity>("1_live0001", 2, null).get()
            val b = a.binding
            waitFor { b.layoutProgress.takeIf { it.visibility == View.GONE } }
            // Waits until playback has passed one second, so the chrome has had time to settle
            // before its views are checked.
            waitFor { a.player().currentPosition.takeIf { it > 1000 } }
            assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE),
                listOf(b.seekbar, b.seekbarLive, b.imageReplay, b.imageForward, b.imageShare).map { it.visibility })
            // A live stream shows Live as its progress and a placeholder for its duration.
            assertEquals(listOf("Live", "--:--:--"), listOf(b.textProgress.text.toString(), b.textDuration.text.toString()))
        } finally {
            KalturaOvpPlayer.setLiveEntry("1_live0001", false)
        }
    }

    @Test
    fun liveAudioPlayerKeepsPlayingInTheBackground() {
        KalturaOvpPlayer.setLiveEntry("1_aud00001", true)
        try {
            val c = open<KalturaLiveAudioPlayerActivity>("1_aud00001", 3)
            val a = c.get()
            val b = a.binding
            waitFor { b.layoutProgress.takeIf { it.visibility == View.GONE } }
            waitFor { a.player().currentPosition.takeIf { it > 1000 } }
            // For live audio the controls stay visible after the chrome hides.
            assertEquals("controls stay after the chrome hides", View.VISIBLE, b.fullscreenContentControls.visibility)
            assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE),
                listOf(b.seekbarLive, b.seekbar, b.imageReplay, b.imageForward, b.imageShare).map { it.visibility })
            assertEquals("Live", b.textProgress.text.toString())
            assertEquals(View.VISIBLE, b.imageThumbnail.visibility)

            b.imagePlayPause.performClick()
            assertFalse(a.player().isPlaying)
            assertEquals(R.drawable.ic_play_button_white, icon(b.imagePlayPause))
            b.imagePlayPause.performClick()
            assertTrue(a.player().isPlaying)
            // Pausing and stopping the audio screen leaves the player playing.
            c.pause().stop()
            assertTrue("live audio plays on in the background", a.player().isPlaying)
            // Brings the screen back to resumed before the share and close checks.
            c.start().resume()

            chooserAvailable()
            b.imageShare.performClick()
            assertEquals(share, shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
                .getStringExtra(Intent.EXTRA_TEXT))
            b.imageClose.performClick()
            assertTrue(a.isFinishing)
            closedAtOnce(open<KalturaLiveAudioPlayerActivity>("1_aud00001", 3))
        } finally {
            KalturaOvpPlayer.setLiveEntry("1_aud00001", false)
        }
    }
}

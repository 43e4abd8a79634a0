/*
 * Plays one media entry, named by an entry id from the launching intent, in a full-screen Kaltura
 * OVP player with custom controls. onCreate reads the entry id, share link and media type, then
 * picks live or on-demand controls. It then creates the player, loads the entry and registers
 * listeners whose events drive the seek bars, time labels and button icons. The media type is read
 * throughout: live types hide seeking controls, live audio skips the pause and resume hooks and
 * keeps its controls on screen, and only the VIDEO type gets formatted times. One Handler
 * sequences the showing and hiding of system bars and controls.
 */
package com.renmerio.ui.player

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.renmerio.R
import com.renmerio.constants.AppConstants
import com.renmerio.constants.BundleKeys
import com.renmerio.databinding.ActivityKalturaPlayerBinding
import com.renmerio.helpers.applySlideDownAnimation
import com.renmerio.ui.BaseActivity
import com.kaltura.playkit.PlayerEvent
import com.kaltura.playkit.PlayerState
import com.kaltura.tvplayer.KalturaOvpPlayer
import com.kaltura.tvplayer.KalturaPlayer
import com.kaltura.tvplayer.OVPMediaOptions
import com.kaltura.tvplayer.PlayerInitOptions
import commonutilities.utilities.Helper
import commonutilities.utilities.LogHelper
import java.util.concurrent.TimeUnit

/**
 * Step in milliseconds for the replay and forward buttons, and the position threshold for their
 * active icons; 15000 ms is 15 seconds.
 */
private const val REPLAY_FORWARD_OFFSET: Int = 15000

class KalturaPlayerActivity : BaseActivity() {

    /**
     * Null until loadPlaykitPlayer creates it, and set back to null in onDestroy.
     */
    private var player: KalturaPlayer? = null
    /**
     * Null when the intent has no extras; compared with AppConstants values by isLive, isLiveAudio
     * and getDuration.
     */
    private var mediaType: Int? = null
    private var entryId: String? = null
    private var shareUrlPath: String? = null

    /**
     * Valid only between inflate in onCreate and the reset in onDestroy; reading it outside that
     * window throws.
     */
    val binding: ActivityKalturaPlayerBinding get() = _binding!!
    private var _binding: ActivityKalturaPlayerBinding? = null
    private val mHideHandler = Handler()
    /**
     * Second hide stage, posted 200 ms after hide(): puts the content view into sticky immersive
     * mode so the status and navigation bars disappear while the layout stays stable.
     */
    private val mHidePart2Runnable = Runnable {
        binding.fullscreenContent.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }
    private val mShowPart2Runnable = Runnable { // Delayed display of UI elements
        supportActionBar?.show()
        binding.fullscreenContentControls.visibility = View.VISIBLE
    }

    /**
     * Read by toggle(); hide() and show() flip it at once, before their delayed steps run.
     */
    private var mVisible: Boolean = false
    private val mHideRunnable = Runnable { hide() }
    /**
     * Last state from the stateChanged listener; it stays null until the player reports its first
     * change, so onResume does not call play before then.
     */
    private var playerState: PlayerState? = null


    /**
     * BaseActivity network callbacks show or hide the offline banner.
     */
    override fun isConnected() {
        binding.networkStatusView.visibility = View.GONE
    }

    override fun isDisconnected() {
        binding.networkStatusView.visibility = View.VISIBLE
    }

    override fun onVpnConnectionChange() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mVisible = true
        entryId = intent?.extras?.getString(BundleKeys.BUNDLE_KALTURA_MEDIA_ENTRY_ID)
        shareUrlPath = intent?.extras?.getString(BundleKeys.BUNDLE_SHARE_URL)
        // Bundle.getInt returns 0 when extras exist but the key is absent.
        mediaType = intent?.extras?.getInt(BundleKeys.BUNDLE_KALTURA_MEDIA_TYPE)
        _binding = ActivityKalturaPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // set up media controls based on the media type either VOD or Live stream
        if (isLive()) {
            binding.seekbarLive.visibility = View.VISIBLE
            binding.seekbar.visibility = View.GONE
            binding.imageReplay.visibility = View.GONE
            binding.imageForward.visibility = View.GONE
            binding.textProgress.text = getString(R.string.live)
        } else {
            binding.seekbarLive.visibility = View.GONE
            binding.seekbar.visibility = View.VISIBLE
            binding.imageReplay.visibility = View.VISIBLE
            binding.imageForward.visibility = View.VISIBLE
            binding.textProgress.text = getString(R.string.live_stream_time)
        }
        // The loading overlay stays until the player fires playing or durationChanged, which both
        // hide it.
        binding.layoutProgress.visibility = View.VISIBLE
        binding.seekbar.progress = 0
        binding.seekbarLive.progress = 0
        binding.seekbarBuffer.progress = 0
        binding.imageShare.visibility =
            if (shareUrlPath.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The play/pause handler is added after player creation, but it and the other handlers
        // still do nothing through player?.let if creation returned null.
        loadPlaykitPlayer()
        addPlayPauseButton()


        // Set up the user interaction to manually show or hide the system UI.
        binding.fullscreenContent.setOnClickListener { toggle() }

        binding.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek; the playheadUpdated listener sets progress on every update, and
                // seeking on those would keep jumping back to the playhead.
                if (fromUser) {
                    seekBar?.let {
                        // Progress is in milliseconds because durationChanged sets the seek bar
                        // max to the duration in ms.
                        player?.seekTo(it.progress.toLong())
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        binding.imageClose.setOnClickListener { onBackPressed() }
        binding.imageShare.setOnClickListener { shareMedia() }
        // Example: at 20000 ms this seeks to 5000 ms; at 10000 ms nothing happens, so playback
        // never goes below zero.
        binding.imageReplay.setOnClickListener {
            player?.let { exoPlayer ->
                if (exoPlayer.currentPosition > REPLAY_FORWARD_OFFSET) {
                    exoPlayer.seekTo(exoPlayer.currentPosition - REPLAY_FORWARD_OFFSET)
                }
            }
        }
        // Example: at 100000 ms of a 110000 ms item, 115000 is not below the duration, so no seek
        // happens.
        binding.imageForward.setOnClickListener {
            player?.let { exoPlayer ->
                if ((exoPlayer.currentPosition + REPLAY_FORWARD_OFFSET) < exoPlayer.duration) {
                    exoPlayer.seekTo(exoPlayer.currentPosition + REPLAY_FORWARD_OFFSET)
                }
            }
        }
    }

    /**
     * After finishing, the slide-down transition runs.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        applySlideDownAnimation()
    }

    override fun onResume() {
        super.onResume()
        // For live audio the player is never told the app paused or resumed, and play is not
        // forced here.
        if (isLiveAudio()) return
        // playerState is non-null only after a state change arrived, so this resumes only a player
        // that has already started its lifecycle.
        if (player != null && playerState != null) {
            binding.imagePlayPause.setImageResource(R.drawable.ic_pause_button_white)
            player!!.onApplicationResumed()
            player!!.play()
        }
    }

    override fun onPause() {
        super.onPause()
        if (isLiveAudio()) return
        player?.onApplicationPaused()
    }

    /**
     * Listeners are removed with this activity as owner before destroy, so no callback reaches the
     * binding after it is cleared below.
     */
    override fun onDestroy() {
        player?.let {
            it.removeListeners(this)
            it.destroy()
            player = null
        }
        // Queued hide and show runnables read the binding, so they go before it is cleared.
        mHideHandler.removeCallbacksAndMessages(null)
        _binding = null
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Trigger the initial hide() shortly after the activity has been
        // created, to briefly hint to the user that UI controls
        // are available.
        delayedHide(100)
    }

    /**
     * Share the media link url with other applications
     */
    private fun shareMedia() {
        // Sends the share link as plain extra text through a chooser; nothing is sent when
        // shareUrlPath is null.
        val sharingIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareUrlPath)
            type = "text/html"
        }
        val shareIntent = Intent.createChooser(sharingIntent, null)
        // The chooser starts only when Helper.isIntentAvailable accepts it.
        if (Helper.isIntentAvailable(this, shareIntent)) {
            startActivity(shareIntent)
        }
    }

    /**
     * The icon follows the action taken here, not a player event.
     */
    private fun addPlayPauseButton() {
        binding.imagePlayPause.setOnClickListener {
            player?.let { exoPlayer ->
                if (exoPlayer.isPlaying) {
                    exoPlayer.pause()
                    binding.imagePlayPause.setImageResource(R.drawable.ic_play_button_white)
                } else {
                    exoPlayer.play()
                    binding.imagePlayPause.setImageResource(R.drawable.ic_pause_button_white)
                }
            }
        }
    }

    /**
     * Called from taps on the content area.
     */
    private fun toggle() {
        if (mVisible) {
            hide()
        } else {
            show()
        }
    }

    @SuppressLint("InlinedApi")
    private fun hide() {
        // Hide UI first
        supportActionBar?.hide()
        // Live audio keeps its controls on screen; only the action bar and system bars hide.
        if (!isLiveAudio()) {
            binding.fullscreenContentControls.visibility = View.GONE
        }
        mVisible = false

        // Schedule a runnable to remove the status and navigation bar after a delay
        mHideHandler.removeCallbacks(mShowPart2Runnable)
        // Any pending show step is cancelled first, so a quick hide after show is not undone 200
        // ms later.
        mHideHandler.postDelayed(mHidePart2Runnable, 200L)
    }

    @SuppressLint("InlinedApi")
    private fun show() {
        // Show the system bar
        binding.fullscreenContent.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // The system bars return at once; the action bar and controls follow in
        // mShowPart2Runnable.
        mVisible = true

        // Schedule a runnable to display UI elements after a delay
        mHideHandler.removeCallbacks(mHidePart2Runnable)
        // Removing the pending hide step keeps it from re-entering immersive mode after this show.
        mHideHandler.postDelayed(mShowPart2Runnable, 200L)
    }

    /**
     * Schedules a call to hide() in delay milliseconds, canceling any
     * previously scheduled calls.
     */
    private fun delayedHide(delayMillis: Int) {
        // Removing first means only the latest request fires, after its full delay.
        mHideHandler.removeCallbacks(mHideRunnable)
        mHideHandler.postDelayed(mHideRunnable, delayMillis.toLong())
    }

    /**
     * load the playkit player with basics configuration and the remote cms id
     */
    private fun loadPlaykitPlayer() {
        // The numeric argument goes to PlayerInitOptions as-is; autoplay starts playback once the
        // media loads.
        val playerInitOptions = PlayerInitOptions(2610081)
        playerInitOptions.setAutoPlay(true)
        // If creation yields null the method returns, so no view, media or listeners are set up.
        player = KalturaOvpPlayer.create(this, playerInitOptions) ?: return
        player?.setPlayerView(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The player view goes inside fullscreenContent, the same view whose taps toggle the
        // controls.
        player?.let { binding.fullscreenContent.addView(it.playerView) }
        // Load errors are only logged; the UI does not react to them.
        player?.loadMedia(buildOvpMediaOptions()) { ovpMediaOptions, entry, loadError ->
            if (loadError != null) {
                LogHelper.d(TAG, "#######OVPMedia loadError" + loadError.message)
            } else {
                LogHelper.d(TAG, "#######OVPMedia onEntryLoadComplete  entry = " + entry.id)
            }
        }
        // Playback starts at position 0.
        player!!.setStartPosition(0)
        addPlayerEventsListener()
        addPlayerStateListener()
    }

    private fun addPlayerStateListener() {
        // An IDLE state rewinds and pauses through resetPlayerControls; every new state is also
        // stored for onResume.
        player!!.addListener(this, PlayerEvent.stateChanged) {
            val oldState = it.oldState
            val newState = it.newState
            LogHelper.d(TAG, "#######State changed from $oldState to $newState");
            playerState = it.newState
            if (it.newState == PlayerState.IDLE) {
                resetPlayerControls()
            }
        }
    }


    /**
     * Build OVPMediaOptions to load the Media
     * @return OVPMediaOptions
     */
    private fun buildOvpMediaOptions(): OVPMediaOptions {
        // The entry id is passed with a null second argument; a null entryId is passed unchanged.
        return OVPMediaOptions(entryId, null)
    }

    private fun addPlayerEventsListener() {
        player!!.addListener(this, PlayerEvent.playing) { event ->
            LogHelper.d(TAG, "#####PlayerEvent " + event.eventType())
            binding.layoutProgress.visibility = View.GONE
        }
        player!!.addListener(this, PlayerEvent.error) { event ->
            LogHelper.d(
                TAG,
                "#######Error PlayerEvent " + event.error.message + " isFatal = " + event.error.isFatal
            )
        }
        // All three seek bar maxima take the duration in ms, so the positions set later share that
        // scale.
        player!!.addListener(this, PlayerEvent.durationChanged) { event ->
            LogHelper.d(TAG, "####PlayerEvent " + event.eventType() + "  value " + event.duration)
            binding.layoutProgress.visibility = View.GONE
            binding.textDuration.text = getDuration(event.duration)
            binding.seekbar.max = event.duration.toInt()
            binding.seekbarLive.max = event.duration.toInt()
            binding.seekbarBuffer.max = event.duration.toInt()
        }
        // Live media shows the live label; on-demand media shows the formatted position and
        // updates both skip icons.
        player!!.addListener(this, PlayerEvent.playheadUpdated) { event ->
            LogHelper.d(
                TAG,
                "####PlayerEvent " + event.eventType() + " duration = " + event.duration + " position = " + event.position + " bufferPosition = " + event.bufferPosition
            )
            if (isLive()) {
                binding.textProgress.text = getString(R.string.live)
            } else {
                binding.textProgress.text = getDuration(event.position)
                // Example: position 14000 shows the inactive rewind icon, 15000 the active one.
                if (event.position >= REPLAY_FORWARD_OFFSET) {
                    binding.imageReplay.setImageResource(R.drawable.ic_rewind)
                } else {
                    binding.imageReplay.setImageResource(R.drawable.ic_rewind_inactive)
                }

                // Example: position 96000 of 110000 gives 111000, not below 110000, so forward
                // shows inactive.
                if ((event.position + REPLAY_FORWARD_OFFSET) < event.duration) {
                    binding.imageForward.setImageResource(R.drawable.ic_forward)
                } else {
                    binding.imageForward.setImageResource(R.drawable.ic_forward_inactive)
                }
            }

            // Setting progress from code reports fromUser false, so the seek listener does not
            // seek back.
            binding.seekbar.progress = event.position.toInt()
            binding.seekbarLive.progress = event.position.toInt()
            binding.seekbarBuffer.progress = event.bufferPosition.toInt()
        }
    }

    /**
     * Rewinds to 0 and pauses, then refreshes labels, bars and icons from the player's own
     * position, duration and buffer.
     */
    private fun resetPlayerControls() {
        player?.apply {
            seekTo(0)
            pause()
            if (isLive) {
                binding.textProgress.text = getString(R.string.live)
            } else {
                binding.textProgress.text = getDuration(currentPosition)
            }
            binding.textDuration.text = getDuration(duration)
            binding.imagePlayPause.setImageResource(R.drawable.ic_play_button_white)
            binding.seekbar.progress = currentPosition.toInt();
            binding.seekbarLive.progress = currentPosition.toInt();
            binding.seekbarBuffer.progress = bufferedPosition.toInt()
            binding.imageReplay.setImageResource(R.drawable.ic_rewind_inactive)
            binding.imageForward.setImageResource(R.drawable.ic_forward_inactive)
        }
    }

    /**
     * get the media elapsed duration
     * @param timeMs the media duration in milliseconds
     * @return String containing the media duration in format (00:00:00)
     *
     */
    private fun getDuration(timeMs: Long): String {
        // Example for VIDEO: 3725000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5
        // seconds, so "01:02:05"; every other type gets the dashed placeholder.
        return if (mediaType != AppConstants.VIDEO) {
            "--:--:--"
        } else {
            String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(timeMs),
                TimeUnit.MILLISECONDS.toMinutes(timeMs) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(timeMs)
                ),
                TimeUnit.MILLISECONDS.toSeconds(timeMs) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(timeMs)
                )
            )
        }
    }

    /**
     * Live audio is the one type that keeps controls visible and skips the pause and resume hooks.
     */
    private fun isLiveAudio() = mediaType == AppConstants.LIVE_AUDIO

    /**
     * Both live types hide the on-demand seek bar and skip buttons and show the live label.
     */
    private fun isLive() = mediaType == AppConstants.LIVE_AUDIO || mediaType == AppConstants.LIVE_VIDEO

    companion object {
        private const val TAG = "KalturaPlayerActivity"
    }
}

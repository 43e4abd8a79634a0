/*
 * Plays the media entry named in the launching intent through a Kaltura OVP player and shows a
 * thumbnail, a live-style progress area and full-screen controls. onCreate reads the entry id,
 * share URL and media type from the extras, inflates the binding, then builds the player. The
 * player's event listeners push duration, playhead and buffer values into the seek bars and reset
 * the controls when the state becomes IDLE. One Handler orders hiding and showing through
 * runnables posted 200 ms later, so a pending show is cancelled when hiding and the reverse. For
 * live audio the resume and pause hooks leave the player alone, and onDestroy tears down the
 * player and queued handler work before dropping the binding.
 */
package com.renmerio.ui.player

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.renmerio.R
import com.renmerio.constants.AppConstants
import com.renmerio.constants.BundleKeys
import com.renmerio.databinding.ActivityKalturaLiveAudioPlayerBinding
import com.renmerio.helpers.KalturaConfig
import com.renmerio.helpers.applySlideDownAnimation
import com.renmerio.helpers.loadImageWithCallback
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
 * Skip step in milliseconds (15 s) for the replay and forward buttons, compared against player
 * positions that are also in milliseconds.
 */
private const val REPLAY_FORWARD_OFFSET = 15000

class KalturaLiveAudioPlayerActivity : BaseActivity() {

    companion object {
        private const val TAG = "KalturaLiveAudioPlayerActivity"
    }

    /**
     * Null until loadPlaykitPlayer creates it and again after onDestroy; if creation returns null
     * it stays null and no listeners are registered.
     */
    private var player: KalturaPlayer? = null
    private var entryId: String? = null
    private var shareUrlPath: String? = null
    /**
     * Bundle.getInt yields 0 when the key is absent and null only when the intent has no extras;
     * it selects the isLiveAudio branches and the getDuration format.
     */
    private var mediaType: Int? = null
    /**
     * Last state reported by stateChanged; onResume restarts playback only once at least one state
     * has arrived.
     */
    private var playerState: PlayerState? = null
    private val mHideHandler = Handler()

    /**
     * Second stage of hiding: hides the status and navigation bars in sticky immersive mode while
     * keeping the layout stable.
     */
    private val mHidePart2Runnable = Runnable {
        binding.fullscreenContent.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
    /**
     * Second stage of showing, posted 200 ms after show() has already restored the layout flags.
     */
    private val mShowPart2Runnable = Runnable {
        supportActionBar?.show()
        binding.fullscreenContentControls.visibility = View.VISIBLE
    }
    /**
     * Read by toggle to decide between hide and show; starts true in onCreate, so the first tap
     * after the initial auto-hide shows the controls.
     */
    private var mVisible = false
    private val mHideRunnable = Runnable { hide() }
    private var _binding: ActivityKalturaLiveAudioPlayerBinding? = null
    /**
     * Throws a NullPointerException whenever _binding is null, that is before inflation in
     * onCreate and after onDestroy clears it.
     */
    val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mVisible = true
        // Extras are read before inflation; a missing entry id reaches both the thumbnail URL and
        // the media options as null.
        entryId = intent?.extras?.getString(BundleKeys.BUNDLE_KALTURA_MEDIA_ENTRY_ID)
        shareUrlPath = intent?.extras?.getString(BundleKeys.BUNDLE_SHARE_URL)
        mediaType = intent?.extras?.getInt(BundleKeys.BUNDLE_KALTURA_MEDIA_TYPE)
        _binding = ActivityKalturaLiveAudioPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        mHideHandler.removeCallbacks(mShowPart2Runnable)
        // Applies the immersive flags 200 ms after creation, independent of the hide() that
        // onPostCreate schedules.
        mHideHandler.postDelayed(mHidePart2Runnable, 200L)

        // On success the placeholder is hidden and the loaded drawable shown; on failure nothing
        // changes, so the placeholder stays.
        binding.image.loadImageWithCallback(
            KalturaConfig.getFullWidthThumbnailImageUrl(this, entryId),
            onLoadFailed = {
            },
            onResourceReady = {
                binding.imageThumbnail.visibility = View.GONE
                binding.image.setImageDrawable(it)
            }
        )

        // Controls start in the live layout: live bar shown, regular bar and skip buttons hidden,
        // and the progress area shows the live label until a playing or durationChanged event
        // hides it.
        binding.seekbarLive.visibility = View.VISIBLE
        binding.seekbar.visibility = View.GONE
        binding.imageReplay.visibility = View.GONE
        binding.imageForward.visibility = View.GONE
        binding.textProgress.text = getString(R.string.live)
        binding.layoutProgress.visibility = View.VISIBLE
        binding.seekbar.progress = 0
        binding.seekbarLive.progress = 0
        binding.seekbarBuffer.progress = 0

        // Hidden for a null or empty share path, so shareMedia is only reachable with a non-empty
        // value.
        binding.imageShare.visibility = if (shareUrlPath.isNullOrEmpty()) View.GONE else View.VISIBLE
        loadPlaykitPlayer()
        addPlayPauseButton()

        binding.fullscreenContent.setOnClickListener { toggle() }

        binding.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Programmatic progress updates from playheadUpdated also fire this callback;
                // without the fromUser check every update would seek the player back to its own
                // position.
                if (fromUser) {
                    seekBar?.let { seekBarValue ->
                        player?.seekTo(seekBarValue.progress.toLong())
                    }
                }
            }
        })

        binding.imageClose.setOnClickListener {
            onBackPressed()
        }
        binding.imageShare.setOnClickListener {
            shareMedia()
        }
        binding.imageReplay.setOnClickListener {
            // Seeks back only when more than 15000 ms in: at 40000 it goes to 25000, at 10000
            // nothing happens.
            if (player != null && player!!.currentPosition > REPLAY_FORWARD_OFFSET) {
                player?.seekTo(player!!.currentPosition - REPLAY_FORWARD_OFFSET)
            }
        }
        binding.imageForward.setOnClickListener {
            // Seeks ahead only if the target stays below the duration: at 40000 of 60000 it goes
            // to 55000, at 50000 the target 65000 is rejected.
            if (player != null && (player!!.currentPosition + REPLAY_FORWARD_OFFSET) < player!!.duration) {
                player?.seekTo(player!!.currentPosition + REPLAY_FORWARD_OFFSET)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        // Plays the slide-down exit transition after the activity is finished.
        applySlideDownAnimation()
    }

    override fun onResume() {
        super.onResume()
        // Unless the media is live audio, a player that has reported a state is resumed and set to
        // play with the pause icon shown, whatever its state before onPause.
        if (isLiveAudio()) return
        if (player != null && playerState != null) {
            binding.imagePlayPause.setImageResource(R.drawable.ic_pause_button_white)
            player?.onApplicationResumed()
            player?.play()
        }
    }

    override fun onPause() {
        super.onPause()
        if (isLiveAudio()) return
        player?.onApplicationPaused()
    }

    override fun onDestroy() {
        // Listeners are removed with this activity as owner, the same owner used when adding them,
        // before the player is destroyed.
        player?.let {
            it.removeListeners(this)
            it.destroy()
            player = null
        }
        // Cleared after the player teardown; the binding getter throws from here on.
        // Queued hide and show runnables read the binding, so they go before it is cleared.
        mHideHandler.removeCallbacksAndMessages(null)
        _binding = null
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Hides the action bar and controls 100 ms after start.
        delayedHide(100)
    }

    private fun shareMedia() {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrlPath)
        shareIntent.type = "text/html"
        val openInChooser = Intent.createChooser(shareIntent, null)
        // The chooser is started only when the helper reports it can be handled; otherwise the tap
        // has no effect.
        if (Helper.isIntentAvailable(this, openInChooser)) {
            startActivity(openInChooser)
        }
    }

    private fun addPlayPauseButton() {
        // The icon shows the next action after each tap; before the player exists a tap does
        // nothing.
        binding.imagePlayPause.setOnClickListener {
            player?.let {
                if (it.isPlaying) {
                    it.pause()
                    binding.imagePlayPause.setImageResource(R.drawable.ic_play_button_white)
                } else {
                    it.play()
                    binding.imagePlayPause.setImageResource(R.drawable.ic_pause_button_white)
                }
            }
        }
    }

    private fun toggle() {
        if (mVisible) {
            hide()
        } else {
            show()
        }
    }

    private fun hide() {
        supportActionBar?.hide()
        // Live audio keeps its controls on screen; only the action bar and system bars are hidden.
        if (!isLiveAudio()) {
            binding.fullscreenContentControls.visibility = View.GONE
        }
        mVisible = false

        // Schedule a runnable to remove the status and navigation bar after a delay
        mHideHandler.removeCallbacks(mShowPart2Runnable)
        mHideHandler.postDelayed(mHidePart2Runnable, 200L)
    }

    private fun show() {
        // Layout flags take effect at once, while the action bar and controls return 200 ms later
        // through mShowPart2Runnable.
        binding.fullscreenContent.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

        mVisible = true

        // Schedule a runnable to display UI elements after a delay
        mHideHandler.removeCallbacks(mHidePart2Runnable)
        mHideHandler.postDelayed(mShowPart2Runnable, 200L)
    }

    private fun delayedHide(delayMillis: Int) {
        // Removing the earlier hide first means repeated calls keep only the latest delay.
        mHideHandler.removeCallbacks(mHideRunnable)
        mHideHandler.postDelayed(mHideRunnable, delayMillis.toLong())
    }

    override fun isConnected() {
        binding.networkStatusView.visibility = View.GONE
    }

    override fun isDisconnected() {
        binding.networkStatusView.visibility = View.VISIBLE
    }

    private fun loadPlaykitPlayer() {
        // Autoplay starts playback as soon as the media loads, without a play tap.
        val playerOptions = PlayerInitOptions(2610081)
        playerOptions.setAutoPlay(true)
        // A null result returns before the view, media and listeners are set up, leaving player
        // null.
        player = KalturaOvpPlayer.create(this, playerOptions) ?: return
        player?.run {
            setPlayerView(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The player view goes inside fullscreenContent, the view whose taps toggle the
            // controls.
            binding.fullscreenContent.addView(playerView)
            // A non-null loadError means the entry failed to load; entry is read only when there is
            // no error.
            loadMedia(buildOvpMediaOptions()) { _, entry, loadError ->
                if (loadError != null) {
                    LogHelper.d(TAG, "#######OVPMedia loadError" + loadError.message)
                } else {
                    LogHelper.d(TAG, "#######OVPMedia onEntryLoadComplete  entry = " + entry.id)
                }
            }
            setStartPosition(0L)
        }
        // Both listener groups use this activity as owner, matching removeListeners(this) in
        // onDestroy.
        addPlayerEventsListener()
        addPlayerStateListener()
    }

    private fun addPlayerStateListener() {
        // The non-null assertion holds because loadPlaykitPlayer only reaches this call after the
        // player was created.
        player!!.addListener(this, PlayerEvent.stateChanged) { event ->
            LogHelper.d(TAG, "#######State changed from " + event.oldState + " to " + event.newState)
            playerState = event.newState
            if (event.newState == PlayerState.IDLE) {
                resetPlayerControls()
            }
        }
    }

    private fun buildOvpMediaOptions(): OVPMediaOptions {
        return OVPMediaOptions(entryId, null)
    }

    private fun addPlayerEventsListener() {
        // The try block catches the NullPointerException the binding getter throws if an event
        // arrives after the binding is cleared.
        player?.addListener(this, PlayerEvent.playing) { event ->
            LogHelper.d(TAG, "#####PlayerEvent " + event.eventType())
            try {
                binding.layoutProgress.visibility = View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        player?.addListener(this, PlayerEvent.error) { event ->
            LogHelper.d(TAG, "#######Error PlayerEvent " + event.error.message + " isFatal = " + event.error.isFatal())
        }

        // Duration arrives in milliseconds and becomes the Int max of all three bars, so playhead
        // positions later map directly to progress.
        player?.addListener(this, PlayerEvent.durationChanged) { event ->
            LogHelper.d(TAG, "####PlayerEvent " + event.eventType() + "  value " + event.duration)
            try {
                binding.layoutProgress.visibility = View.GONE
                binding.textDuration.text = getDuration(event.duration)
                binding.seekbar.max = event.duration.toInt()
                binding.seekbarLive.max = event.duration.toInt()
                binding.seekbarBuffer.max = event.duration.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Position and buffer position use the same millisecond scale as the max set on duration
        // change; the label is reset to the live string on every tick.
        player?.addListener(this, PlayerEvent.playheadUpdated) { event ->
            LogHelper.d(TAG, "####PlayerEvent " + event.eventType() + " duration = " + event.duration + " position = "+ event.position + " bufferPosition = " + event.bufferPosition)
            try {
                binding.textProgress.text = getString(R.string.live)
                binding.seekbar.progress = event.position.toInt()
                binding.seekbarLive.progress = event.position.toInt()
                binding.seekbarBuffer.progress = event.bufferPosition.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun resetPlayerControls() {
        // Runs when the state becomes IDLE: seeks to 0, pauses, then reads duration and positions
        // back from the player into the UI and shows the play icon and inactive skip icons.
        if (player != null) {
            player!!.seekTo(0)
            player!!.pause()
            binding.textProgress.text = getString(R.string.live)
            binding.textDuration.text = getDuration(player!!.duration)
            binding.imagePlayPause.setImageResource(R.drawable.ic_play_button_white)
            binding.seekbar.progress = player!!.currentPosition.toInt()
            binding.seekbarLive.progress = player!!.currentPosition.toInt()
            binding.seekbarBuffer.progress = player!!.bufferedPosition.toInt()
            binding.imageReplay.setImageResource(R.drawable.ic_rewind_inactive)
            binding.imageForward.setImageResource(R.drawable.ic_forward_inactive)
        }
    }

    private fun getDuration(duration: Long): String {
        // Only VIDEO gets a clock; for example 3725000 ms gives 1 h, 62 − 60 = 2 min and 3725 −
        // 3720 = 5 s, shown as "01:02:05". Other types show dashes.
        return if (mediaType == AppConstants.VIDEO) {
            String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
            )
        } else {
            "--:--:--"
        }
    }

    private fun isLiveAudio(): Boolean {
        return mediaType == AppConstants.LIVE_AUDIO
    }

    private fun isLive(): Boolean {
        // True for either the live audio or the live video type.
        return mediaType == AppConstants.LIVE_AUDIO || mediaType == AppConstants.LIVE_VIDEO
    }

    override fun onVpnConnectionChange() {
    }
}

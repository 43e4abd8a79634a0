// Stand-in for the Kaltura player SDK (com.kaltura.tvplayer.KalturaPlayer): a media renderer with
// no decoding and no network. loadMedia answers on the main looper: an empty entry id gives the
// callback an ErrorElement and listeners a fatal PlayerEvent.Error; otherwise the callback gets a
// PKMediaEntry and the player goes IDLE -> LOADING -> READY (durationChanged in between) and starts
// playing if the init options ask for autoplay. A VOD entry lasts a fixed 10 minutes (VOD_DURATION_MS);
// a live entry (see KalturaOvpPlayer.setLiveEntry) has duration 0, isLive() true, never ends, and
// its position is the time played. Position follows a clock (SystemClock.uptimeMillis, so it also
// runs under Robolectric's paused clock) that moves only while playing; the buffered position is
// 10 s ahead (capped at the duration). At the end of a VOD entry playback stops, then "ended" and a
// READY -> IDLE state change are sent. All events are posted to the main looper; playheadUpdated
// goes out every 500 ms while playing and after pause and seek. The player view is a plain empty
// FrameLayout.
package com.kaltura.tvplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kaltura.netkit.utils.ErrorElement;
import com.kaltura.playkit.PKError;
import com.kaltura.playkit.PKEvent;
import com.kaltura.playkit.PKMediaEntry;
import com.kaltura.playkit.PlayerEvent;
import com.kaltura.playkit.PlayerState;

import java.util.ArrayList;
import java.util.List;

public class KalturaPlayer {

    public static final long VOD_DURATION_MS = 10 * 60 * 1000L;
    static final long PLAYHEAD_INTERVAL_MS = 500L;
    static final long BUFFER_AHEAD_MS = 10_000L;

    /** Called when loadMedia finishes: entry on success, loadError otherwise. */
    public interface OnEntryLoadListener {
        void onEntryLoadComplete(OVPMediaOptions mediaOptions, PKMediaEntry entry,
                ErrorElement loadError);
    }

    private static final class Registration {
        final Object groupId;
        final Object type; // a Class of event, or a PlayerEvent.Type
        final PKEvent.Listener<PKEvent> listener;

        Registration(Object groupId, Object type, PKEvent.Listener<PKEvent> listener) {
            this.groupId = groupId;
            this.type = type;
            this.listener = listener;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Registration> listeners = new ArrayList<>();
    private final FrameLayout playerView;
    private boolean autoPlay;

    private PKMediaEntry entry;
    private PlayerState state = PlayerState.IDLE;
    private boolean playing;
    private long basePosition;   // position (ms) when the clock last started or stopped
    private long clockStart;     // uptime (ms) when playing last started
    private long startPositionMs;
    private boolean resumeOnForeground;
    private boolean destroyed;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!playing || destroyed) return;
            if (!isLive() && getCurrentPosition() >= entry.getDuration()) {
                basePosition = entry.getDuration();
                playing = false;
                emitPlayhead();
                emit(new PlayerEvent(PlayerEvent.Type.ENDED));
                changeState(PlayerState.IDLE);
                return;
            }
            emitPlayhead();
            handler.postDelayed(this, PLAYHEAD_INTERVAL_MS);
        }
    };

    KalturaPlayer(Context context, PlayerInitOptions options) {
        this.autoPlay = options != null && options.isAutoPlay();
        this.playerView = new FrameLayout(context);
    }

    public void setPlayerView(int playerWidth, int playerHeight) {
        playerView.setLayoutParams(new ViewGroup.LayoutParams(playerWidth, playerHeight));
    }

    public FrameLayout getPlayerView() {
        return playerView;
    }

    /** Where the next loaded media starts, in seconds. */
    public void setStartPosition(long seconds) {
        startPositionMs = Math.max(0L, seconds) * 1000L;
    }

    public void loadMedia(final OVPMediaOptions mediaOptions, final OnEntryLoadListener listener) {
        if (destroyed) return;
        stopClock();
        entry = null;
        handler.post(() -> {
            if (destroyed) return;
            String entryId = mediaOptions != null ? mediaOptions.getEntryId() : null;
            if (entryId == null || entryId.trim().isEmpty()) {
                ErrorElement loadError = new ErrorElement("BadRequest", "Missing entry id", 400);
                if (listener != null) listener.onEntryLoadComplete(mediaOptions, null, loadError);
                emit(new PlayerEvent.Error(new PKError(PKError.Severity.Fatal,
                        "Failed to load media: " + loadError.getMessage())));
                return;
            }
            boolean live = KalturaOvpPlayer.isLiveEntry(entryId);
            PKMediaEntry loaded = new PKMediaEntry(entryId,
                    live ? PKMediaEntry.MediaEntryType.Live : PKMediaEntry.MediaEntryType.Vod,
                    live ? 0L : VOD_DURATION_MS);
            if (listener != null) listener.onEntryLoadComplete(mediaOptions, loaded, null);
            entry = loaded;
            basePosition = live ? 0L : Math.min(startPositionMs, loaded.getDuration());
            changeState(PlayerState.LOADING);
            emit(new PlayerEvent.DurationChanged(loaded.getDuration()));
            changeState(PlayerState.READY);
            if (autoPlay) play();
        });
    }

    public void play() {
        if (destroyed) return;
        if (entry == null) {
            autoPlay = true; // start once the media is loaded
            return;
        }
        if (playing) return;
        if (state == PlayerState.IDLE) changeState(PlayerState.READY);
        if (!isLive() && basePosition >= entry.getDuration()) basePosition = 0L;
        playing = true;
        clockStart = SystemClock.uptimeMillis();
        emit(new PlayerEvent(PlayerEvent.Type.PLAY));
        emit(new PlayerEvent(PlayerEvent.Type.PLAYING));
        emitPlayhead();
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, PLAYHEAD_INTERVAL_MS);
    }

    public void pause() {
        if (destroyed || !playing) return;
        stopClock();
        emit(new PlayerEvent(PlayerEvent.Type.PAUSE));
        emitPlayhead();
    }

    /** Milliseconds; clamped to the media (for live: to what has been played). */
    public void seekTo(long position) {
        if (destroyed || entry == null) return;
        long max = isLive() ? getCurrentPosition() : entry.getDuration();
        basePosition = Math.max(0L, Math.min(position, max));
        clockStart = SystemClock.uptimeMillis();
        emitPlayhead();
    }

    public long getCurrentPosition() {
        if (entry == null) return 0L;
        long position = basePosition;
        if (playing) position += SystemClock.uptimeMillis() - clockStart;
        return isLive() ? position : Math.min(position, entry.getDuration());
    }

    public long getBufferedPosition() {
        if (entry == null) return 0L;
        long position = getCurrentPosition();
        return isLive() ? position : Math.min(position + BUFFER_AHEAD_MS, entry.getDuration());
    }

    /** Milliseconds; 0 for live entries and before a media is loaded. */
    public long getDuration() {
        return entry == null ? 0L : entry.getDuration();
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isLive() {
        return entry != null && entry.getMediaType() == PKMediaEntry.MediaEntryType.Live;
    }

    /** The app went to the background: pause, remembering whether it was playing. */
    public void onApplicationPaused() {
        if (destroyed) return;
        resumeOnForeground = playing;
        pause();
    }

    /** The app came back: resume playback if onApplicationPaused paused it. */
    public void onApplicationResumed() {
        if (destroyed) return;
        if (resumeOnForeground) {
            resumeOnForeground = false;
            play();
        }
    }

    public <E extends PKEvent> void addListener(Object groupId, Class<E> type,
            PKEvent.Listener<E> listener) {
        addRegistration(groupId, type, listener);
    }

    public void addListener(Object groupId, Enum<?> type, PKEvent.Listener<PKEvent> listener) {
        addRegistration(groupId, type, listener);
    }

    @SuppressWarnings("unchecked")
    private void addRegistration(Object groupId, Object type, PKEvent.Listener<?> listener) {
        if (destroyed || type == null || listener == null) return;
        listeners.add(new Registration(groupId, type, (PKEvent.Listener<PKEvent>) listener));
    }

    /** Removes every listener added with groupId. */
    public void removeListeners(Object groupId) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).groupId == groupId) listeners.remove(i);
        }
    }

    /** Stops playback, drops listeners and pending events; the player is unusable afterwards. */
    public void destroy() {
        destroyed = true;
        playing = false;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    /** Stand-in only: the current state, as the last stateChanged event reported it. */
    public PlayerState getPlayerState() {
        return state;
    }

    private void stopClock() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
        }
        handler.removeCallbacks(ticker);
    }

    private void changeState(PlayerState newState) {
        if (newState == state) return;
        PlayerState oldState = state;
        state = newState;
        emit(new PlayerEvent.StateChanged(newState, oldState));
    }

    private void emitPlayhead() {
        emit(new PlayerEvent.PlayheadUpdated(getCurrentPosition(), getBufferedPosition(),
                getDuration()));
    }

    private void emit(final PlayerEvent event) {
        handler.post(() -> {
            if (destroyed) return;
            for (Registration r : new ArrayList<>(listeners)) {
                if (!listeners.contains(r)) continue; // removed by an earlier listener
                boolean match = (r.type instanceof Class) ? r.type == event.getClass()
                        : r.type == event.eventType();
                if (match) r.listener.onEvent(event);
            }
        });
    }
}

// Stand-in for the Kaltura PlayKit SDK (com.kaltura.playkit.PlayerEvent): the player events the
// app listens to. Events with a payload are registered by class (stateChanged, durationChanged,
// playheadUpdated, error); plain events by type (playing, play, pause, ended).
package com.kaltura.playkit;

/**
 * Payload events are told apart by their subclass and plain events by their Type value, each
 * carrying only what its constructor was given.
 */
public class PlayerEvent implements PKEvent {

    public static final Class<StateChanged> stateChanged = StateChanged.class;
    public static final Class<DurationChanged> durationChanged = DurationChanged.class;
    public static final Class<PlayheadUpdated> playheadUpdated = PlayheadUpdated.class;
    public static final Class<Error> error = Error.class;

    public static final Type play = Type.PLAY;
    public static final Type playing = Type.PLAYING;
    public static final Type pause = Type.PAUSE;
    public static final Type ended = Type.ENDED;

    public final Type type;

    public PlayerEvent(Type type) {
        this.type = type;
    }

    @Override
    public Enum<?> eventType() {
        return type;
    }

    @Override
    public String toString() {
        return type.name();
    }

    /**
     * This stub has only eight types; PlayKit's enum has many more, such as SEEKING, SEEKED and
     * TRACKS_AVAILABLE.
     */
    public enum Type {
        STATE_CHANGED, DURATION_CHANGE, PLAYHEAD_UPDATED, ERROR, PLAY, PLAYING, PAUSE, ENDED
    }

    public static class StateChanged extends PlayerEvent {
        public final PlayerState newState;
        public final PlayerState oldState;

        public StateChanged(PlayerState newState, PlayerState oldState) {
            super(Type.STATE_CHANGED);
            this.newState = newState;
            this.oldState = oldState;
        }
    }

    public static class DurationChanged extends PlayerEvent {
        /** Milliseconds. */
        public final long duration;

        public DurationChanged(long duration) {
            super(Type.DURATION_CHANGE);
            this.duration = duration;
        }
    }

    public static class PlayheadUpdated extends PlayerEvent {
        /** All in milliseconds. */
        public final long position;
        public final long bufferPosition;
        public final long duration;

        public PlayheadUpdated(long position, long bufferPosition, long duration) {
            super(Type.PLAYHEAD_UPDATED);
            this.position = position;
            this.bufferPosition = bufferPosition;
            this.duration = duration;
        }
    }

    public static class Error extends PlayerEvent {
        public final PKError error;

        public Error(PKError error) {
            super(Type.ERROR);
            this.error = error;
        }
    }
}

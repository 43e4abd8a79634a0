// Stand-in for the Kaltura PlayKit SDK (com.kaltura.playkit.PlayerState): the player's state as
// reported by PlayerEvent.StateChanged.
package com.kaltura.playkit;

public enum PlayerState {
    IDLE, LOADING, READY, BUFFERING, UNKNOWN
}

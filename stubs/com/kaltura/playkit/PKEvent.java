// Stand-in for the Kaltura PlayKit SDK (com.kaltura.playkit.PKEvent): the event interface player
// listeners receive.
package com.kaltura.playkit;

public interface PKEvent {

    Enum<?> eventType();

    interface Listener<E extends PKEvent> {
        void onEvent(E event);
    }
}

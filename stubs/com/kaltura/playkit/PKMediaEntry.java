// Stand-in for the Kaltura PlayKit SDK (com.kaltura.playkit.PKMediaEntry): the media entry the
// stand-in "server" hands back from KalturaPlayer.loadMedia (id, VOD or live, duration in ms).
package com.kaltura.playkit;

public class PKMediaEntry {

    public enum MediaEntryType { Vod, Live }

    private final String id;
    private final MediaEntryType mediaType;
    private final long duration;

    public PKMediaEntry(String id, MediaEntryType mediaType, long duration) {
        this.id = id;
        this.mediaType = mediaType;
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public MediaEntryType getMediaType() {
        return mediaType;
    }

    /** Duration in milliseconds (0 for live). */
    public long getDuration() {
        return duration;
    }
}

// Stand-in for the Kaltura player SDK (com.kaltura.tvplayer.OVPMediaOptions): which entry
// KalturaPlayer.loadMedia should load (entry id, optional KS session).
package com.kaltura.tvplayer;

public class OVPMediaOptions {

    private final String entryId;
    private final String ks;

    public OVPMediaOptions(String entryId, String ks) {
        this.entryId = entryId;
        this.ks = ks;
    }

    public String getEntryId() {
        return entryId;
    }

    public String getKs() {
        return ks;
    }
}

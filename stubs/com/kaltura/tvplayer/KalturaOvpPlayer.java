// Stand-in for the Kaltura player SDK (com.kaltura.tvplayer.KalturaOvpPlayer): initialize() keeps
// the partner id and server URL, create() returns a stand-in KalturaPlayer. It also plays the part
// of the OVP server: an entry is VOD (10 minutes) unless a host/test marked its id live with
// setLiveEntry (stand-in only). Nothing goes over the network.
package com.kaltura.tvplayer;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class KalturaOvpPlayer extends KalturaPlayer {

    private static final Set<String> LIVE_ENTRY_IDS = Collections.synchronizedSet(new HashSet<>());
    private static volatile int partnerId;
    private static volatile String serverUrl;
    private static volatile boolean initialized;

    private KalturaOvpPlayer(Context context, PlayerInitOptions options) {
        super(context, options);
    }

    public static void initialize(Context context, int partnerId, String serverUrl) {
        KalturaOvpPlayer.partnerId = partnerId;
        KalturaOvpPlayer.serverUrl = serverUrl;
        initialized = true;
    }

    public static KalturaPlayer create(Context context, PlayerInitOptions options) {
        return new KalturaOvpPlayer(context,
                options != null ? options : new PlayerInitOptions(partnerId));
    }

    /** Stand-in only: make the "server" report entryId as a live entry (or VOD again). */
    public static void setLiveEntry(String entryId, boolean live) {
        if (live) LIVE_ENTRY_IDS.add(entryId); else LIVE_ENTRY_IDS.remove(entryId);
    }

    static boolean isLiveEntry(String entryId) {
        return LIVE_ENTRY_IDS.contains(entryId);
    }

    /** Stand-in only: whether initialize() ran, and with what. */
    public static boolean isInitialized() {
        return initialized;
    }

    public static int getPartnerId() {
        return partnerId;
    }

    public static String getServerUrl() {
        return serverUrl;
    }
}

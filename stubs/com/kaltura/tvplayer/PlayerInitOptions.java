// Stand-in for the Kaltura player SDK (com.kaltura.tvplayer.PlayerInitOptions): player setup
// (partner id, autoplay).
package com.kaltura.tvplayer;

public class PlayerInitOptions {

    private final int partnerId;
    private boolean autoPlay;

    public PlayerInitOptions(int partnerId) {
        this.partnerId = partnerId;
    }

    public PlayerInitOptions setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }
}

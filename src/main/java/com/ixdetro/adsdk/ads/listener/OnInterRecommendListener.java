package com.ixdetro.adsdk.ads.listener;

public interface OnInterRecommendListener {
    void onAdLoad();

    void onAdFail();

    void onAdClicked();

    void onAdClosed();

    /**
     * The configuration names no platform for inter-recommend ads.
     */
    void onAdDisable();
}

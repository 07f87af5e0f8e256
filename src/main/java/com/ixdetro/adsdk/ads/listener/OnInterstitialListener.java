package com.ixdetro.adsdk.ads.listener;

public interface OnInterstitialListener {
    void onAdLoaded();

    void onAdFail(int errorCode, String errorMsg);

    void onAdClose();

    void onAdClick();

    /**
     * showInterstitialAd was called while no ad was loaded.
     */
    void onAdNotReady();
}

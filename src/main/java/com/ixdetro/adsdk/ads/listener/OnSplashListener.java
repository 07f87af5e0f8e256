package com.ixdetro.adsdk.ads.listener;

/**
 * Splash ad events; each names the platform ("gdt", "nova") it comes from.
 */
public interface OnSplashListener {
    void onAdWillLoad(String platform);

    void onAdDisplay(String platform);

    void onAdClicked(String platform);

    /**
     * @param tick milliseconds left before the splash closes
     */
    void onAdTick(String platform, long tick);

    void onAdFailed(String platform, int errorCode, String errorMsg);

    void onAdClosed(String platform);

    void onAllAdFailed();
}

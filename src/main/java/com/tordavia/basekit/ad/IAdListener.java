package com.tordavia.basekit.ad;

import android.content.Context;

/**
 * Receives the outcome of ADKit.requestChaPingAd.
 */
public interface IAdListener {

    void showAd(Context context, AdvertisementEntity advertisementEntity);

    void onSuccess(AdvertisementEntity advertisementEntity);

    /**
     * No ad was available; more are being fetched for the next request.
     */
    void onRecapture();

    void onError();
}

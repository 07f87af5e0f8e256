/*
 * Provides a default IAdListener that shows each ad with AdvertisementActivity.launch and does
 * nothing on the success, recapture and error callbacks.
 */
package com.tordavia.basekit.ad;

import android.content.Context;

/**
 * 默认插屏广告处理
 */
public class SimpleAdListener implements IAdListener {

    /**
     * 用默认activity展示
     */
    @Override
    public void showAd(Context activity, AdvertisementEntity advertisementEntity) {
        AdvertisementActivity.launch(activity, advertisementEntity);
    }

    @Override
    public void onSuccess(AdvertisementEntity advertisementEntity) {

    }

    @Override
    public void onRecapture() {

    }

    @Override
    public void onError() {

    }


}

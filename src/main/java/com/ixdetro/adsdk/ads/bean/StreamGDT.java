/*
 * Adapts a GDT NativeADDataRef to JStream. Each text and image getter reads the matching field of
 * the ad, and the show and click hooks hand the view to the GDT SDK's exposure and click calls,
 * which do the reporting and opening.
 */
package com.ixdetro.adsdk.ads.bean;

import android.support.annotation.NonNull;
import android.view.View;

import com.qq.e.ads.nativ.NativeADDataRef;

/**
 * A GDT native ad; the GDT SDK reports it and handles its click.
 */
public class StreamGDT extends JStream {
    private final NativeADDataRef mAd;

    public StreamGDT(@NonNull NativeADDataRef ad) {
        mAd = ad;
    }

    @Override
    public String getAppLogo() {
        return mAd.getIconUrl();
    }

    @Override
    public String getAppImage() {
        return mAd.getImgUrl();
    }

    @Override
    public String getAppTitle() {
        return mAd.getTitle();
    }

    @Override
    public String getAppDesc() {
        return mAd.getDesc();
    }

    @Override
    public boolean isApp() {
        return mAd.isAPP();
    }

    @Override
    public void handleShow(View view) {
        mAd.onExposured(view);
    }

    @Override
    public void handleClick(View view) {
        mAd.onClicked(view);
    }
}

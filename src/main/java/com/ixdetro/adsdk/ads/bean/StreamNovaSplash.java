package com.ixdetro.adsdk.ads.bean;

import android.support.annotation.NonNull;

/**
 * A nova splash ad: a nova stream ad whose picture is the splash image.
 */
public class StreamNovaSplash extends StreamNovaNative {

    public StreamNovaSplash(@NonNull NovaInfo novaInfo) {
        super(novaInfo);
    }

    @Override
    public String getAppImage() {
        return mNovaInfo.getSplashImage();
    }
}

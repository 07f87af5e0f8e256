/*
 * Loads a gdt splash through the platform's SplashAD class into the given container and turns its
 * callbacks into OnSplashListener events tagged "gdt". onAdWillLoad is sent before the request.
 * Later events, including failure, arrive through the SplashADListener. The one exception is an
 * exception thrown while constructing SplashAD, which is reported at once as a failure.
 */
package com.ixdetro.adsdk.ads.splash;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.ixdetro.adsdk.ads.listener.OnSplashListener;
import com.ixdetro.adsdk.utils.JLog;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class SplashGdtGenerator extends AbsSplashGenerator {

    @Override
    protected int getAdStyle() {
        // Style 0 selects which sub key JAdConf returns for this platform.
        return 0;
    }

    @Override
    @NonNull
    protected String getPlatform() {
        return "gdt";
    }

    @Override
    public void loadSplash(@NonNull final Activity activity, @NonNull ViewGroup adContainer, @Nullable final OnSplashListener onSplashListener) {

        JLog.i("logger_ad_splash_" + getPlatform(), "onAdWillLoad,splashKey:" + getSubKey());
        if (onSplashListener != null) {
            onSplashListener.onAdWillLoad(getPlatform());
        }
        try {
            // The SplashAD instance is not kept; constructing it with the container, app key and
            // sub key is the whole request, and results arrive only through this listener.
            new SplashAD(activity, adContainer, getAppKey(), getSubKey(), new SplashADListener() {
                @Override
                public void onADDismissed() {
                    JLog.i("logger_ad_splash_" + getPlatform(), "onAdClosed,splashKey:" + getSubKey());
                    if (onSplashListener != null) {
                        onSplashListener.onAdClosed(getPlatform());
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    // The platform's error code and message are passed on unchanged, which lets
                    // SplashManager fall back to the next platform.
                    JLog.w("logger_ad_splash_" + getPlatform(), "onAdFailed,splashKey:" + getSubKey() + ",errorCode:" + adError.getErrorCode() + ",errorMsg:" + adError.getErrorMsg());
                    if (onSplashListener != null) {
                        onSplashListener.onAdFailed(getPlatform(), adError.getErrorCode(), adError.getErrorMsg());
                    }
                }

                @Override
                public void onADPresent() {
                    JLog.i("logger_ad_splash_" + getPlatform(), "onAdDisplay,splashKey:" + getSubKey());
                    if (onSplashListener != null) {
                        onSplashListener.onAdDisplay(getPlatform());
                    }
                }

                @Override
                public void onADClicked() {
                    JLog.i("logger_ad_splash_" + getPlatform(), "onAdClicked,splashKey:" + getSubKey());
                    if (onSplashListener != null) {
                        onSplashListener.onAdClicked(getPlatform());
                    }
                }

                @Override
                public void onADTick(long l) {
                    // The tick value is forwarded as-is, in whatever unit the platform reports it.
                    JLog.i("logger_ad_splash_" + getPlatform(), "onAdTick,splashKey:" + getSubKey() + ",tick:" + l);
                    if (onSplashListener != null) {
                        onSplashListener.onAdTick(getPlatform(), l);
                    }
                }

                @Override
                public void onADExposure() {
                    // Exposure is only logged and has no OnSplashListener counterpart.
                    JLog.i("logger_ad_splash_" + getPlatform(), "onAdTick,splashKey:" + getSubKey() + ",onADExposure");
                }
            });
        } catch (Exception e) {
            // A construction failure is reported on the calling thread with code -1 and the
            // exception's message, which may be null.
            JLog.e("logger_ad_splash_" + getPlatform(), "onAdFailed,splashKey:" + getSubKey() + "errorCode:" + -1 + "errorMsg:" + e.getMessage());
            if (onSplashListener != null) {
                onSplashListener.onAdFailed(getPlatform(), -1, e.getMessage());
            }
        }

    }
}

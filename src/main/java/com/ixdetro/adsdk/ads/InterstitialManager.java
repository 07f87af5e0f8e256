/*
 * Keeps one GDT InterstitialAD for the process and forwards its events to the listener supplied by
 * the latest loadInterstitialAd call. isLoaded links loading and showing. It is set by onADReceive
 * and cleared when a load starts or a show is issued, so each received ad is shown at most once.
 */
package com.ixdetro.adsdk.ads;

import android.support.annotation.Nullable;

import com.ixdetro.adsdk.JAdConf;
import com.ixdetro.adsdk.ads.listener.OnInterstitialListener;
import com.ixdetro.adsdk.utils.JLog;
import com.ixdetro.adsdk.utils.JUtils;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

/**
 * Interstitial ads through GDT (style 4). loadInterstitialAd requests one; showInterstitialAd shows
 * the loaded ad, or reports onAdNotReady when none is loaded.
 */
public class InterstitialManager {
    private static final InterstitialManager mInstance = new InterstitialManager();
    /**
     * Built on the first load and reused by every later load; only loadAD is repeated.
     */
    private InterstitialAD mInterstitialAD;
    @Nullable
    private OnInterstitialListener mListener;
    private boolean isLoaded = false;

    public static InterstitialManager get() {
        return mInstance;
    }

    public void loadInterstitialAd(@Nullable OnInterstitialListener listener) {
        // The single ad listener below reads mListener at each event rather than capturing it, so
        // replacing it here redirects all later events, including those of a load already in
        // flight.
        mListener = listener;
        isLoaded = false;
        if (mInterstitialAD == null) {
            // Style 4 picks the interstitial position key for the "gdt" platform.
            mInterstitialAD = new InterstitialAD(JUtils.getApp(), JAdConf.get().getAppKey("gdt"), JAdConf.get().getSubKey(4, "gdt"));
            mInterstitialAD.setADListener(new AbstractInterstitialADListener() {
                @Override
                public void onADReceive() {
                    isLoaded = true;
                    if (mListener != null) {
                        mListener.onAdLoaded();
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    JLog.w("logger_ad_inter_gdt", "onAdFail,errorCode:" + adError.getErrorCode() + ",errorMsg:" + adError.getErrorMsg());
                    if (mListener != null) {
                        mListener.onAdFail(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }

                @Override
                public void onADClicked() {
                    if (mListener != null) {
                        mListener.onAdClick();
                    }
                }

                @Override
                public void onADClosed() {
                    if (mListener != null) {
                        mListener.onAdClose();
                    }
                }
            });
        }
        mInterstitialAD.loadAD();
    }

    /**
     * @param asPopup shown as a pop-up window instead of full screen
     */
    public void showInterstitialAd(boolean asPopup) {
        if (!isLoaded) {
            if (mListener != null) {
                mListener.onAdNotReady();
            }
            return;
        }
        // Cleared before showing, so a second show before the next onADReceive reports
        // onAdNotReady.
        isLoaded = false;
        if (asPopup) {
            mInterstitialAD.showAsPopupWindow();
        } else {
            mInterstitialAD.show();
        }
    }
}

/*
 * Requests GDT native ad data objects and passes them to the shared cache in NativeGenerator. It
 * follows the same lazy path as the express generator: init builds the NativeAD only when both
 * keys are non-empty, and loadAd calls init until that object exists. Both onNoAD and onADError
 * are reported through onAdFailed, so an error on a single ad also triggers a throttled refill
 * attempt.
 */
package com.ixdetro.adsdk.ads.stream;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixdetro.adsdk.utils.JLog;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeGdtGenerator extends NativeGenerator<NativeADDataRef> {

    private NativeAD mNativeAd;

    public NativeGdtGenerator(@Nullable Context context) {
        super(context);
    }

    @Override
    protected int getAdStyle() {
        // Style 1, used with the platform name to pick the native key in the base constructor.
        return 1;
    }

    @NonNull
    @Override
    protected String getPlatform() {
        return "gdt";
    }

    @Override
    public int defaultCount() {
        return 5;
    }

    @Override
    public void init() {
        Context context = getCtx();
        String appKey = getAppKey();
        String nativeKey = getNativeKey();
        // Empty keys leave mNativeAd null, so every later loadAd just retries init.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(nativeKey)) {
            return;
        }
        try {
            mNativeAd = new NativeAD(context,
                    appKey,
                    nativeKey,
                    new NativeAD.NativeAdListener() {
                        @Override
                        public void onADLoaded(List<NativeADDataRef> list) {
                            onAdReceived(list);
                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            onAdFailed(adError.getErrorCode(), adError.getErrorMsg());
                        }

                        @Override
                        public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
                        }

                        @Override
                        public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                            onAdFailed(adError.getErrorCode(), adError.getErrorMsg());
                        }
                    });
            mNativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
            JLog.i("初始化广告,platform:" + getPlatform() + ",appKey:" + appKey + ",nativeKey:" + nativeKey);
            // This passes through the 1500 ms throttle in the base class, so it may not start a
            // load.
            reLoadAd();
        } catch (Exception e) {
            JLog.e("初始化广告,platform:" + getPlatform() + "error:" + e.getMessage());
        }
    }

    @Override
    public void loadAd(int count) {
        if (mNativeAd == null) {
            init();
        } else {
            // A count of zero or less is ignored and not passed to the SDK.
            if (count > 0) {
                try {
                    mNativeAd.loadAD(count);
                    JLog.i("请求广告,platform:" + getPlatform() + ",appKey" + getAppKey() + ",nativeKey:" + getNativeKey());
                } catch (Exception e) {
                    JLog.e("请求广告,platform:" + getPlatform() + "error:" + e.getMessage());
                }
            }
        }
    }
}

/*
 * Requests GDT express native ad views and passes them to the shared cache kept by
 * NativeGenerator. The ad object is built in init, and only when both the app key and the native
 * key are non-empty; loadAd falls back to init until that object exists. Loaded views reach the
 * cache through onAdReceived. A no-ad result goes to onAdFailed, which schedules a throttled
 * retry.
 */
package com.ixdetro.adsdk.ads.stream;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixdetro.adsdk.utils.JLog;
import com.google.android.gms.ads.AdSize;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeGdtExpressGenerator extends NativeGenerator<NativeExpressADView> {

    /**
     * Size handed to the express ad when it is built. It defaults to full width with automatic
     * height, and it is read only inside init.
     */
    private AdSize mAdSize = new AdSize(AdSize.FULL_WIDTH, AdSize.AUTO_HEIGHT);
    private NativeExpressAD mNativeAd;

    public NativeGdtExpressGenerator(@Nullable Context context) {
        super(context);
    }

    /**
     * Takes effect only if called before init, because init reads mAdSize once when it builds the
     * ad object. Returns this so calls can be chained.
     */
    public NativeGdtExpressGenerator setGdtAdSize(int width,int height) {
        this.mAdSize = new AdSize(width,height);
        return this;
    }

    @Override
    protected int getAdStyle() {
        // Style 3, used with the platform name in the base constructor to look up the native key.
        return 3;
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
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(nativeKey)) {
            return;
        }
        // Each successful call builds a new NativeExpressAD. Any exception during setup is logged,
        // not thrown.
        try {
            mNativeAd = new NativeExpressAD(context, new ADSize(mAdSize.getWidth(), mAdSize.getHeight()),
                    appKey,
                    nativeKey,
                    new NativeExpressAD.NativeExpressADListener() {
                // Render, exposure, click, close and overlay callbacks are ignored. Only onNoAD
                // and onADLoaded reach the base class.
                @Override
                public void onRenderFail(NativeExpressADView adView) {
                }

                @Override
                public void onRenderSuccess(NativeExpressADView adView) {
                }

                @Override
                public void onADExposure(NativeExpressADView adView) {
                }

                @Override
                public void onADClicked(NativeExpressADView adView) {
                }

                @Override
                public void onADClosed(NativeExpressADView adView) {
                }

                @Override
                public void onADLeftApplication(NativeExpressADView adView) {
                }

                @Override
                public void onADOpenOverlay(NativeExpressADView adView) {
                }

                @Override
                public void onNoAD(AdError error) {
                    onAdFailed(error.getErrorCode(), error.getErrorMsg());
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    onAdReceived(list);
                }

                @Override
                public void onADCloseOverlay(NativeExpressADView adView) {
                }
            });
            mNativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
            JLog.i("初始化广告,platform:" + getPlatform() + ",appKey:" + appKey + ",nativeKey:" + nativeKey);
            // This goes through the base class's 1500 ms throttle. The first reLoadAd call in a
            // generator's life only records the time, so on that call no load starts here.
            reLoadAd();
        } catch (Exception e) {
            JLog.e("初始化广告,platform:" + getPlatform() + "error:" + e.getMessage());
        }
    }

    @Override
    public void loadAd(int count) {
        // Until init has built the ad object, a load request only retries init and the requested
        // count is dropped. Once the object exists, a count of zero or less does nothing.
        if (mNativeAd == null) {
            init();
        } else {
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

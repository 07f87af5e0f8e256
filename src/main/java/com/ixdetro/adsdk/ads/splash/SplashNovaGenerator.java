/*
 * Loads a nova splash by requesting an ad from a NativeNovaGenerator and, once it arrives, shows
 * it in a full-size NovaSplashView inside the container. The public loadSplash sends onAdWillLoad,
 * registers a listener and starts the load. A received ad is handed to the private loadSplash on
 * the UI thread, which builds the view, adds it and reports onAdDisplay. The view's countdown
 * drives onAdTick and, when it finishes, onAdClosed.
 */
package com.ixdetro.adsdk.ads.splash;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.ixdetro.adsdk.ads.bean.NovaInfo;
import com.ixdetro.adsdk.ads.bean.StreamNovaSplash;
import com.ixdetro.adsdk.ads.listener.OnSplashListener;
import com.ixdetro.adsdk.ads.stream.NativeNovaGenerator;
import com.ixdetro.adsdk.ui.NovaSplashView;
import com.ixdetro.adsdk.utils.CountDownTimerUtils;
import com.ixdetro.adsdk.utils.JLog;

public class SplashNovaGenerator extends AbsSplashGenerator{

    /**
     * Built during field initialisation with style 0, after the base constructor has already
     * resolved the keys; this one instance serves every loadSplash call on this object.
     */
    private NativeNovaGenerator novaGenerator = new NativeNovaGenerator(getAdStyle());

    @Override
    protected int getAdStyle() {
        return 0;
    }

    @NonNull
    @Override
    protected String getPlatform() {
        return "nova";
    }

    @Override
    public void loadSplash(@NonNull final Activity activity, @NonNull final ViewGroup adContainer, @Nullable final OnSplashListener onSplashListener) {
        if (onSplashListener != null) {
            onSplashListener.onAdWillLoad(getPlatform());
        }
        // The listener is registered before loadAd() so that the request's outcome is routed to
        // this call's onSplashListener.
        novaGenerator.setOnNovaListener(new NativeNovaGenerator.OnNovaListener() {
            @Override
            public void onAdReceived(@Nullable final NovaInfo novaInfo) {
                /*
                 * 默认是子线程
                 * */
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread, where views can be created and added to
                        // adContainer.
                        loadSplash(activity, adContainer, onSplashListener, novaInfo);
                    }
                });
            }

            @Override
            public void onAdFailed(int errorCode, @NonNull String errorMsg) {
                if (onSplashListener != null) {
                    // The nova error code is replaced by -1; only the message is passed on.
                    onSplashListener.onAdFailed(getPlatform(), -1, errorMsg);
                }
            }
        });
        novaGenerator.loadAd();
    }

    private void loadSplash(@NonNull final Activity activity, @NonNull final ViewGroup adContainer,
                            @Nullable final OnSplashListener onSplashListener, @Nullable NovaInfo novaInfo) {
        // A null ad counts as a failure, so SplashManager can move on to the next platform.
        if (novaInfo == null) {
            if (onSplashListener != null) {
                onSplashListener.onAdFailed(getPlatform(), -1, "未找到可用开屏广告");
            }
            return;
        }
        JLog.w(novaInfo.toString());
        StreamNovaSplash novaSplash = new StreamNovaSplash(novaInfo);
        NovaSplashView novaSplashView = new NovaSplashView(activity);
        // The tick and finish delegates are attached before setStream, and the countdown finishing
        // is the only path that reports onAdClosed.
        novaSplashView.setOnTickListener(new CountDownTimerUtils.TickDelegate() {
            @Override
            public void onTick(long tick) {
                JLog.i("logger_ad_splash_" + getPlatform(), "tick:"+tick);
                if (onSplashListener != null) {
                    onSplashListener.onAdTick(getPlatform(), tick);
                }
            }
        }, new CountDownTimerUtils.FinishDelegate(){
            @Override
            public void onFinish() {
                JLog.i("logger_ad_splash_" + getPlatform() + "close");
                if (onSplashListener != null) {
                    onSplashListener.onAdClosed(getPlatform());
                }
            }
        }).setStream(novaSplash);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final ViewGroup wrapper = (ViewGroup) novaSplashView.getParent();
        if (null != wrapper) {
            wrapper.removeAllViewsInLayout();
        }

        adContainer.removeAllViewsInLayout();
        adContainer.addView(novaSplashView, layoutParams);
        // show() is called only after the view is attached to adContainer, and onAdDisplay is sent
        // right after it.
        novaSplashView.show();

        if (onSplashListener != null) {
            onSplashListener.onAdDisplay(getPlatform());
        }
        JLog.i("logger_ad_splash_" + getPlatform(), "onAdDisplay");
    }
}

/*
 * Shows one splash ad by trying platforms one after another in the configured order until one does
 * not fail. The public loadSplash starts at index 0. Each attempt creates a fresh platform
 * generator and wraps the caller's listener so that every event passes straight through except
 * failure, which goes to checkLoadNext. checkLoadNext reports the failure and moves to the next
 * index, or, when the order is exhausted, reports onAllAdFailed instead. The shared loadNextIfFail
 * flag is set by each attempt and read when that attempt fails, so attempts run strictly in
 * sequence.
 */
package com.ixdetro.adsdk.ads;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ixdetro.adsdk.JAdConf;
import com.ixdetro.adsdk.ads.listener.OnSplashListener;
import com.ixdetro.adsdk.ads.splash.SplashGdtGenerator;
import com.ixdetro.adsdk.ads.splash.SplashNovaGenerator;
import com.ixdetro.adsdk.utils.JLog;

import java.util.ArrayList;
import java.util.List;

public class SplashManager {
    /**
     * Created at class load, so get() never returns null.
     */
    private static SplashManager mInstance = new SplashManager();

    public static SplashManager get() {
        return mInstance;
    }

    private static List<String> enableSort = new ArrayList<>();
    /**
     * True when the attempt in progress has a later platform to fall back to; overwritten at the
     * start of every attempt.
     */
    private boolean loadNextIfFail = false;
    private OnSplashListener mOnSplashListener;
    /**
     * Stored listener used only by the two-argument loadSplash; null is allowed and silences all
     * callbacks.
     */
    public void setOnSplashListener(@Nullable OnSplashListener onSplashListener) { mOnSplashListener = onSplashListener; }
    public void loadSplash(@NonNull Activity activity, @NonNull ViewGroup adContainer) { loadSplash(activity, adContainer, mOnSplashListener); }

    public void init(Context context) {
        // Replaces the order unconditionally on each call, unlike the native manager, which reads
        // it only while its list is empty.
        enableSort = JAdConf.get().getSplashSort();
    }

    /**
     * 从配置顺序中的第一个平台开始加载开屏广告
     */
    public void loadSplash(@NonNull Activity activity, @NonNull ViewGroup adContainer, @Nullable OnSplashListener onSplashListener) {
        // A second emptiness check follows because the configuration itself may hold no platforms;
        // the caller then gets onAllAdFailed without any onAdWillLoad.
        if (enableSort.isEmpty()) {
            init(activity);
        }
        if (enableSort.isEmpty()) {
            JLog.e("enableSort.isEmpty()");
            if (onSplashListener != null) {
                onSplashListener.onAllAdFailed();
            }
            return;
        }
        JLog.e("loadSplash--->" + enableSort.get(0));
        loadSplash(activity, enableSort.get(0), 0, adContainer, onSplashListener);
    }

    private void loadSplash(@NonNull Activity activity, String adPlatform, int index, @NonNull ViewGroup adContainer, @Nullable OnSplashListener onSplashListener) {
        // The next index follows the position being tried, so a duplicated name in the order
        // still moves on. For the order [gdt, nova], "gdt" gives nextIndex 1 and loadNextIfFail
        // true, while "nova" gives 2 and false.
        int nextIndex = index + 1;
        loadNextIfFail = nextIndex < enableSort.size();
        if (TextUtils.equals(adPlatform, "gdt")) {
            // The generator receives nextIndex so that its failure callback knows where to resume.
            loadGdtSplash(activity, adContainer, nextIndex, onSplashListener);
        } else if (TextUtils.equals(adPlatform, "nova")) {
            loadNovaSplash(activity, adContainer, nextIndex, onSplashListener);
        } else if (loadNextIfFail) {
            // An unrecognised name is treated as a failure with code -1, so the chain skips it and
            // still reports it through onAdFailed.
            checkLoadNext(nextIndex, adPlatform, activity, adContainer, onSplashListener, -1, "当前广告平台暂不支持这个版本");
        } else {
            JLog.e("sort 中的平台暂时没有对应任何操作,且没有下一个,所有开屏失败");
            if (onSplashListener != null) {
                onSplashListener.onAllAdFailed();
            }
        }
    }

    private void loadGdtSplash(@NonNull final Activity activity, @NonNull final ViewGroup adContainer,
                               final int nextIndex, @Nullable final OnSplashListener onSplashListener) {
        // A fresh generator is made for each attempt, so its keys are read from JAdConf at that
        // moment.
        SplashGdtGenerator gdtGenerator = new SplashGdtGenerator();
        gdtGenerator.loadSplash(activity, adContainer, new OnSplashListener() {
            @Override
            public void onAdWillLoad(String platform) {
                /*
                 * 每一个loadSplash都会调用这个回调
                 * */
                if (onSplashListener != null) {
                    onSplashListener.onAdWillLoad(platform);
                }
            }

            @Override
            public void onAdDisplay(String platform) {
                if (onSplashListener != null) {
                    onSplashListener.onAdDisplay(platform);
                }
            }

            @Override
            public void onAdClicked(String platform) {
                if (onSplashListener != null) {
                    onSplashListener.onAdClicked(platform);
                }
            }

            @Override
            public void onAdTick(String platform, long tick) {
                if (onSplashListener != null) {
                    onSplashListener.onAdTick(platform, tick);
                }
            }

            @Override
            public void onAdFailed(String platform, int errorCode, String errorMsg) {
                // Only failure is intercepted; the caller sees onAdFailed from checkLoadNext
                // rather than directly, and only when a later platform remains.
                checkLoadNext(nextIndex, platform, activity, adContainer, onSplashListener, errorCode, errorMsg);
            }

            @Override
            public void onAdClosed(String platform) {
                if (onSplashListener != null) {
                    onSplashListener.onAdClosed(platform);
                }
            }

            @Override
            public void onAllAdFailed() {
                if (onSplashListener != null) {
                    onSplashListener.onAllAdFailed();
                }
            }
        });

    }

    private void loadNovaSplash(@NonNull final Activity activity, @NonNull final ViewGroup adContainer,
                                final int nextIndex, @Nullable final OnSplashListener onSplashListener) {
        SplashNovaGenerator novaGenerator = new SplashNovaGenerator();
        novaGenerator.loadSplash(activity, adContainer, new OnSplashListener() {
            @Override
            public void onAdWillLoad(String platform) {
                if (onSplashListener != null) {
                    onSplashListener.onAdWillLoad(platform);
                }
            }

            @Override
            public void onAdDisplay(String platform) {
                if (onSplashListener != null) {
                    onSplashListener.onAdDisplay(platform);
                }
            }

            @Override
            public void onAdClicked(String platform) {
                if (onSplashListener != null) {
                    onSplashListener.onAdClicked(platform);
                }
            }

            @Override
            public void onAdTick(String platform, long tick) {
                if (onSplashListener != null) {
                    onSplashListener.onAdTick(platform, tick);
                }
            }

            @Override
            public void onAdFailed(String platform, int errorCode, String errorMsg) {
                // Same routing as the gdt path: the captured nextIndex decides which platform is
                // tried after this one fails.
                checkLoadNext(nextIndex, platform, activity, adContainer, onSplashListener, errorCode, errorMsg);
            }

            @Override
            public void onAdClosed(String platform) {
                if (onSplashListener != null) {
                    onSplashListener.onAdClosed(platform);
                }
            }

            @Override
            public void onAllAdFailed() {
                if (onSplashListener != null) {
                    onSplashListener.onAllAdFailed();
                }
            }
        });
    }

    private void checkLoadNext(int nextIndex,
                               String adPlatform,
                               @NonNull Activity activity,
                               @NonNull ViewGroup adContainer,
                               @Nullable OnSplashListener onSplashListener,
                               int errorCode,
                               String errorMsg) {
        // Relies on loadNextIfFail holding the value set by the attempt that just failed. For
        // [gdt, nova], a gdt failure yields onAdFailed for gdt and then a nova attempt at index 1;
        // a nova failure then finds the flag false and yields only onAllAdFailed, with no
        // onAdFailed for nova.
        if (loadNextIfFail) {
            if (onSplashListener != null) {
                onSplashListener.onAdFailed(adPlatform, errorCode, errorMsg);
            }
            // nextIndex is in range here because the flag was set true only when nextIndex was
            // less than the list size.
            String nextPlatform = enableSort.get(nextIndex);
            JLog.w(adPlatform + "加载失败,errorCode:" + errorCode + ",errorMsg:" + errorMsg + "，加载下一个平台：" + nextPlatform);
            loadSplash(activity, nextPlatform, nextIndex, adContainer, onSplashListener);
        } else if (onSplashListener != null) {
            onSplashListener.onAllAdFailed();
        }
    }
}

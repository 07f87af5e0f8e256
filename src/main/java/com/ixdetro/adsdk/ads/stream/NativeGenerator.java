/*
 * Base class for native ad sources that keeps a bounded cache of loaded ads and refills it in the
 * background. Subclasses create the platform ad in init and request ads in loadAd. Results come
 * back through onAdReceived and onAdFailed, which either fill the cache or schedule a retry.
 * Callers take ads with getNativeAd, and each take also calls reLoadAd. reLoadAd starts at most
 * one loadAd on the thread pool per 1500 ms, and only when the cache holds fewer than defaultCount
 * ads.
 */
package com.ixdetro.adsdk.ads.stream;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixdetro.adsdk.JAdConf;
import com.ixdetro.adsdk.ads.listener.OnNativeListener;
import com.ixdetro.adsdk.thread.ThreadPoolUtils;
import com.ixdetro.adsdk.utils.JLog;
import com.ixdetro.adsdk.utils.JUtils;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public abstract class NativeGenerator<T> implements OnNativeListener<T> {

    @Nullable
    private WeakReference<Context> wrCtx;
    private String mAppKey, mNativeKey;
    /**
     * Capacity is twice defaultCount, for example 10 for a default of 5. defaultCount is called
     * here during construction, before any subclass fields are set.
     */
    @NonNull
    private ArrayBlockingQueue<T> mNativeAds = new ArrayBlockingQueue<>(defaultCount() * 2);

    protected NativeGenerator(@Nullable Context context) {
        if (context != null) {
            wrCtx = new WeakReference<>(context);
        }
        // The abstract getAdStyle and getPlatform run from this constructor, so their results must
        // not depend on subclass fields.
        mNativeKey = JAdConf.get().getSubKey(getAdStyle(), getPlatform());
        mAppKey = JAdConf.get().getAppKey(getPlatform());
    }

    @NonNull
    protected Context getCtx() {
        // Falls back to the application context only when no context was passed in.
        return wrCtx == null ? JUtils.getApp() : wrCtx.get();
    }

    @NonNull
    protected String getNativeKey() {
        return mNativeKey == null ? "" : mNativeKey;
    }

    @NonNull
    protected String getAppKey() {
        return mAppKey == null ? "" : mAppKey;
    }

    /**
     * 获取缓存中的广告, 缓存为空时返回null
     */
    @Nullable
    public T getNativeAd() {
        // The refill check runs before an ad is taken, so the returned ad comes from what was
        // already cached. Returns null when the cache is empty.
        reLoadAd();
        return mNativeAds.poll();
    }

    /**
     * 初始化sdk
     */
    public abstract void init();

    /**
     * 请求广告
     */
    public abstract void loadAd(int count);

    /**
     * 缓存广告的默认数量
     */
    public abstract int defaultCount();

    /**
     * 信息流样式
     */
    protected abstract int getAdStyle();

    /**
     * 广告平台
     */
    @NonNull
    protected abstract String getPlatform();

    @Override
    public void onAdReceived(List<T> nativeADList) {
        updateNatives(nativeADList);
    }

    @Override
    public void onAdFailed(int errCode, String errMsg) {
        JLog.w("logger_ad_native_" + getPlatform(), "," + "nativeKey:" + getNativeKey() + ",errorCode:" + errCode + ",errorMsg:" + errMsg);
        reLoadAd();
    }

    /**
     * Time in ms of the last scheduled load, or of the first reLoadAd call. A value of 0 means
     * reLoadAd has never been called.
     */
    private long previous = 0;

    /**
     * 每隔1500毫秒只执行一次,补充广告到指定数量
     */
    public void reLoadAd() {
        // Example: a first call at 1000 only stores that time. A call at 2000 is 1000 ms later, so
        // it does nothing. A call at 2600 with 3 cached ads and a default of 5 sets previous to
        // 2600 and runs loadAd(5) on the pool.
        if (previous == 0) {
            previous = new Date().getTime();
        } else {
            long current = new Date().getTime();
            if (current - previous > 1500) { //加载间隔
                // previous moves only when a load is scheduled. So when a later call finds the
                // cache below the default and the interval has passed, a load starts at once.
                if (mNativeAds.size() < defaultCount()) {
                    previous = current;
                    ThreadPoolUtils.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            loadAd(defaultCount());
                        }
                    });
                }
            }
        }
    }

    private void updateNatives(@Nullable List<T> newList) {
        if (newList != null && !newList.isEmpty()) {
            for (T ad : newList) {
                // Ads already in the cache are skipped. offer drops any new ad once the queue is
                // at capacity.
                if (!mNativeAds.contains(ad)) {
                    mNativeAds.offer(ad);
                }
            }
        }
        JLog.i("logger_ad_native_" + getPlatform(), "请求成功," + "获取了" + (newList == null ? 0 : newList.size()) + "条" + ",共" + mNativeAds.size() + "条");
    }

    public void release() {
        mNativeAds.clear();
    }
}

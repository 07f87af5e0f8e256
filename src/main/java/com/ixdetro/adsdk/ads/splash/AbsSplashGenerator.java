/*
 * Base for splash generators that resolves the platform's app key and sub key from JAdConf once,
 * at construction, and exposes them as never-null strings.
 */
package com.ixdetro.adsdk.ads.splash;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.ixdetro.adsdk.JAdConf;
import com.ixdetro.adsdk.ads.listener.OnSplashListener;

public abstract class AbsSplashGenerator {

    private String mAppKey;
    private String mSubKey;

    /**
     * getPlatform and getAdStyle run here, before any subclass field is initialised, so
     * implementations must not depend on their own fields.
     */
    protected AbsSplashGenerator() {
        mAppKey = JAdConf.get().getAppKey(getPlatform());
        mSubKey = JAdConf.get().getSubKey(getAdStyle(), getPlatform());
    }


    protected abstract int getAdStyle();
    public abstract void loadSplash(@NonNull final Activity activity,
                                    @NonNull ViewGroup adContainer,
                                    @Nullable OnSplashListener onSplashListener);
    @NonNull
    protected abstract String getPlatform();

    @NonNull
    public String getSubKey() {
        return mSubKey == null ? "" : mSubKey;
    }

    @NonNull
    public String getAppKey() {
        return mAppKey == null ? "" : mAppKey;
    }

}

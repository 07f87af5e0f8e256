package com.ixdetro.adsdk;

import android.app.Application;
import android.widget.ImageView;

import com.ixdetro.adsdk.ads.InterRecommendManager;
import com.ixdetro.adsdk.ads.InterstitialManager;
import com.ixdetro.adsdk.ads.NativeManager;
import com.ixdetro.adsdk.ads.SplashManager;
import com.ixdetro.adsdk.loader.ILoaderProxy;
import com.ixdetro.adsdk.utils.JLog;
import com.ixdetro.adsdk.utils.JUtils;

/**
 * The ad SDK's entry: JAdSDK.get().setDebugMode(..).setLoader(..).build(app), then one handler per
 * kind of ad.
 */
public class JAdSDK {
    private static final JAdSDK mInstance = new JAdSDK();
    private ILoaderProxy mLoader;

    public static JAdSDK get() {
        return mInstance;
    }

    public JAdSDK setDebugMode(boolean debug) {
        JLog.setDebug(debug);
        return this;
    }

    /**
     * The loader the SDK's views load their pictures with.
     */
    public JAdSDK setLoader(ILoaderProxy loader) {
        mLoader = loader;
        return this;
    }

    /**
     * Keeps the application and starts loading stream ads, so they are on hand when a screen asks.
     */
    public void build(Application application) {
        JUtils.init(application);
        NativeManager.get().init(application);
    }

    public void loadImage(ImageView imageView, String path) {
        if (mLoader != null) {
            mLoader.loadImage(imageView, path);
        }
    }

    public NativeManager nativeHandler() {
        return NativeManager.get();
    }

    public SplashManager splashHandler() {
        return SplashManager.get();
    }

    public InterstitialManager interHandler() {
        return InterstitialManager.get();
    }

    public InterRecommendManager rcmdHandler() {
        return InterRecommendManager.get();
    }
}

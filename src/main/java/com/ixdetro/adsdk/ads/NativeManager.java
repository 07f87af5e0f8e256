/*
 * Serves native feed ads from several ad platforms in a configured priority order, held by one
 * shared instance. init reads the order from JAdConf and creates at most one generator per
 * recognised platform name, starting nova loading and initialising the gdt generators. loadNative
 * walks the same order and returns the first platform's ready ad wrapped as a JStream. The
 * ViewGroup overloads place that stream into a full-size NativeAdView or SmallNativeView.
 * loadNativeExpress ignores the order and uses only the gdt_express generator, so it returns false
 * until init has seen "gdt_express" in the order.
 */
package com.ixdetro.adsdk.ads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ixdetro.adsdk.JAdConf;
import com.ixdetro.adsdk.ads.bean.JStream;
import com.ixdetro.adsdk.ads.bean.NovaInfo;
import com.ixdetro.adsdk.ads.bean.StreamGDT;
import com.ixdetro.adsdk.ads.bean.StreamNovaNative;
import com.ixdetro.adsdk.ads.stream.NativeGdtExpressGenerator;
import com.ixdetro.adsdk.ads.stream.NativeGdtGenerator;
import com.ixdetro.adsdk.ads.stream.NativeNovaGenerator;
import com.ixdetro.adsdk.ui.NativeAdView;
import com.ixdetro.adsdk.ui.SmallNativeView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

public class NativeManager {
    /**
     * Created eagerly at class load, so get() never returns null and every caller shares the
     * generators below.
     */
    private static NativeManager mInstance = new NativeManager();
    private NativeNovaGenerator mNovaGenerator;
    private NativeGdtGenerator mGdtGenerator;
    private NativeGdtExpressGenerator mExpressGenerator;
    /**
     * Platform names in priority order; static and initially empty, and an empty list is what
     * makes init and loadNative read the configuration.
     */
    private static List<String> enableSort = new ArrayList<>();

    public static NativeManager get() {
        return mInstance;
    }

    public void init(Context context) {
        // The order is read only while the list is empty, so later calls keep the first non-empty
        // configuration; generators below are still created for any recognised name whose
        // generator is null.
        if (enableSort.isEmpty()) {
            enableSort = JAdConf.get().getNativeSort();
        }
        for (String platform : enableSort) {
            if (TextUtils.equals(platform, "nova")) {
                if (mNovaGenerator == null) {
                    // The nova generator starts loading as soon as it is created, whereas the gdt
                    // generators are only initialised here.
                    mNovaGenerator = new NativeNovaGenerator(1);
                    mNovaGenerator.loadAd();
                }
            } else if (TextUtils.equals(platform, "gdt")) {
                if (mGdtGenerator == null) {
                    mGdtGenerator = new NativeGdtGenerator(context);
                    mGdtGenerator.init();
                }
            } else if (TextUtils.equals(platform, "gdt_express")) {
                if (mExpressGenerator == null) {
                    mExpressGenerator = new NativeGdtExpressGenerator(context);
                    mExpressGenerator.init();
                }
            }
        }
    }


    public boolean loadNative(@NonNull ViewGroup adContainer) {
        Context context = adContainer.getContext();
        // A null stream means no platform in the order had an ad ready; the container is then left
        // untouched.
        JStream stream = this.loadNative(context);
        if (stream == null) {
            return false;
        }
        NativeAdView nativeAdView = new NativeAdView(context);
        ViewGroup.LayoutParams layoutParams;
        nativeAdView.setStream(stream);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ViewGroup wrapper = (ViewGroup) nativeAdView.getParent();
        if (null != wrapper) {
            wrapper.removeAllViewsInLayout();
        }
        // Clearing the container first leaves the new ad view as its only child.
        adContainer.removeAllViewsInLayout();
        adContainer.addView(nativeAdView, layoutParams);
        return true;
    }

    public boolean loadNativeExpress(@NonNull ViewGroup adContainer, final int adWidth, final int adHeight) {
        // Null when init never met "gdt_express" in the order or was never called; this path does
        // not call init itself.
        if (mExpressGenerator == null) {
            return false;
        }
        NativeExpressADView nativeAd = mExpressGenerator.getNativeAd();
        if (nativeAd != null) {
            // The size is applied before the view is attached, and render() runs only after it has
            // been added to adContainer.
            nativeAd.setAdSize(new ADSize(adWidth, adHeight));
            final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final ViewGroup wrapper = (ViewGroup) nativeAd.getParent();
            if (null != wrapper) {
                wrapper.removeAllViewsInLayout();
            }
            adContainer.removeAllViewsInLayout();
            adContainer.addView(nativeAd, layoutParams);
            nativeAd.render();
            return true;
        }
        return false;
    }

    public boolean loadSmallNative(@NonNull ViewGroup adContainer) {
        Context context = adContainer.getContext();
        JStream stream = this.loadNative(context);
        if (stream == null) {
            return false;
        }
        SmallNativeView nativeAdView = new SmallNativeView(context);
        ViewGroup.LayoutParams layoutParams;
        nativeAdView.setStream(stream);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ViewGroup wrapper = (ViewGroup) nativeAdView.getParent();
        if (null != wrapper) {
            wrapper.removeAllViewsInLayout();
        }
        adContainer.removeAllViewsInLayout();
        adContainer.addView(nativeAdView, layoutParams);
        return true;
    }

    public JStream loadAdStream(Context context) { return loadNative(context); }

    public JStream loadNative(Context context) {
        // An empty order triggers init, which also creates any missing generators; if the
        // configuration is empty too, the loop below does nothing and null is returned.
        if (enableSort.isEmpty()) {
            init(context);
        }
        // Returns the first platform in order whose generator holds an ad; "gdt_express" and
        // unknown names are passed over. For the order [nova, gdt] with no nova ad but a gdt ad
        // ready, the result is a StreamGDT.
        for (String platform : enableSort) {
            if (TextUtils.equals(platform, "nova")) {
                if (mNovaGenerator != null) {
                    NovaInfo novaAd = mNovaGenerator.getNovaAd();
                    if (novaAd != null) {
                        return new StreamNovaNative(novaAd);
                    }
                }
            } else if (TextUtils.equals(platform, "gdt")) {
                if (mGdtGenerator != null) {
                    NativeADDataRef nativeAd = mGdtGenerator.getNativeAd();
                    if (nativeAd != null) {
                        return new StreamGDT(nativeAd);
                    }
                }
            }
        }
        return null;
    }
}

/*
 * Checks the ad SDK's inter-recommend and interstitial handlers end to end under Robolectric. A
 * Recorder listener appends one short name per callback to a shared list, so each test asserts the
 * exact order of events. The inter-recommend test drives a successful load, a click, a network
 * failure and an empty configuration in turn, and restores the host and the configuration in
 * finally blocks. The interstitial test checks that the settings screen installs its own listener,
 * then runs a load and a show.
 */
package com.ixdetro.adsdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.ixdetro.adsdk.JAdConf;
import com.ixdetro.adsdk.JAdSDK;
import com.ixdetro.adsdk.ads.listener.OnInterRecommendListener;
import com.ixdetro.adsdk.ads.listener.OnInterstitialListener;
import com.prinotia.thermometer.AppTestBase;
import com.prinotia.thermometer.ui.SetActivity;
import com.prinotia.thermometer.ui.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdHandlersTest extends AppTestBase {
    /**
     * A copy-on-write list lets callbacks append from other threads while waitFor reads it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * The close and click callbacks of both interfaces record the same word, so the expected lists
     * do not depend on which interface fired.
     */
    private class Recorder implements OnInterRecommendListener, OnInterstitialListener {
        @Override public void onAdLoad() { events.add("load"); }
        @Override public void onAdFail() { events.add("fail"); }
        @Override public void onAdClicked() { events.add("click"); }
        @Override public void onAdClosed() { events.add("close"); }
        @Override public void onAdDisable() { events.add("disable"); }
        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdFail(int errorCode, String errorMsg) { events.add("fail " + errorCode); }
        @Override public void onAdClose() { events.add("close"); }
        @Override public void onAdClick() { events.add("click"); }
        @Override public void onAdNotReady() { events.add("not ready"); }
    }

    // Job 6: main shows the nova inter-recommend ad in a dialog; load, click, close, fail and disable reach the listener
    @Test
    public void interRecommendOnMain() throws Exception {
        grantPermissionsAndLocate(app(), 31.23, 121.47);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for main to show a dialog before the ad is requested.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        JAdSDK.get().rcmdHandler().loadInterRecommend(main, new Recorder());
        waitFor(() -> events.contains("load"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first child of the dialog's content root holds the ad view; clicking that view's
        // first child is expected to record click and then close.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing listens on port 1 of the loopback address, so this load records fail; the
        // finally block points the host back at the shared server.
        System.setProperty("adsdk.nova.host", "http://127.0.0.1:1");
        try {
            JAdSDK.get().rcmdHandler().loadInterRecommend(main, new Recorder());
            waitFor(() -> events.contains("fail"));
        } finally {
            System.setProperty("adsdk.nova.host", server.url());
        }
        Field conf = JAdConf.class.getDeclaredField("mConf");
        conf.setAccessible(true);
        Object kept = conf.get(JAdConf.get());
        // An empty configuration object makes the handler report disable; the kept object is put
        // back even if the load throws.
        conf.set(JAdConf.get(), new JSONObject());
        try {
            JAdSDK.get().rcmdHandler().loadInterRecommend(main, new Recorder());
        } finally {
            conf.set(JAdConf.get(), kept);
        }
        assertEquals(Arrays.asList("load", "click", "close", "fail", "disable"), events);
    }

    // Job 6: settings asks for the interstitial with its own listener; the GDT stand-in has no ad (onAdFail),
    // so showing reports onAdNotReady
    @Test
    public void interstitialOnSettings() throws Exception {
        Field listener = InterstitialManager.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        listener.set(JAdSDK.get().interHandler(), null);
        Robolectric.buildActivity(SetActivity.class).setup();
        // The handler's listener must be a class nested in SetActivity, which shows that the
        // screen set it during setup.
        assertSame(SetActivity.class, listener.get(JAdSDK.get().interHandler()).getClass().getEnclosingClass());
        JAdSDK.get().interHandler().loadInterstitialAd(new Recorder());
        shadowOf(Looper.getMainLooper()).idle();
        // The load records fail with code 5004, and show then finds no ad and reports not ready.
        JAdSDK.get().interHandler().showInterstitialAd(false);
        assertEquals(Arrays.asList("fail 5004", "not ready"), events);
    }
}

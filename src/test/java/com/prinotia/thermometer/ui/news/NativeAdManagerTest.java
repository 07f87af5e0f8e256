/*
 * Tests the native ad pool and the click handling of a single native entity, using a fake ad type.
 * mergesAndRotates reads the manager's private static NativeAD, and that object's private
 * listener, by reflection. It then calls onADLoaded directly to hand in batches of fakes without
 * any network load, and next pulls titles one at a time. The click test wraps a web fake and an
 * app fake in an entity and counts onClicked calls to see when a click is forwarded.
 */
package com.prinotia.thermometer.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.prinotia.thermometer.AppTestBase;
import com.prinotia.thermometer.bean.NativeEntity;
import com.prinotia.thermometer.ui.AboutActivity;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeAdManagerTest extends AppTestBase {

    /**
     * A fake ad whose text and image getters all return the title, so a handed-out entity can be
     * identified by one string; clicks counts onClicked calls.
     */
    public static class Ad implements NativeADDataRef {
        private final String title;
        private final boolean app;
        int clicks;

        public Ad(String title, boolean app) {
            this.title = title;
            this.app = app;
        }

        @Override public String getTitle() { return title; }
        @Override public String getImgUrl() { return title; }
        @Override public String getDesc() { return title; }
        @Override public String getIconUrl() { return title; }
        @Override public boolean isAPP() { return app; }
        @Override public void onClicked(View view) { clicks++; }
        @Override public void onExposured(View view) { }
    }

    /**
     * Every fake made here is a non-app ad.
     */
    private static void loaded(NativeAD.NativeAdListener listener, String... titles) {
        List<NativeADDataRef> ads = new ArrayList<>();
        for (String title : titles) {
            ads.add(new Ad(title, false));
        }
        listener.onADLoaded(ads);
    }

    /**
     * Each getNativeEntity call advances the rotation by one.
     */
    private static List<String> next(int count) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            titles.add(NativeAdManager.INSTANCE.getNativeEntity().getAppTitle());
        }
        return titles;
    }

    // Rule: GDT ads fill 3 slots, surplus ads take the slots from the current one on, handed out in rotation
    @Test
    public void mergesAndRotates() throws Exception {
        // The pool is cleared first, so it is empty and returns null before any ad arrives.
        NativeAdManager.INSTANCE.clear();
        assertNull(NativeAdManager.INSTANCE.getNativeEntity());
        NativeAdManager.INSTANCE.init(app());
        Field ad = NativeAdManager.class.getDeclaredField("mNativeAD");
        Field listener = NativeAD.class.getDeclaredField("listener");
        ad.setAccessible(true);
        listener.setAccessible(true);
        NativeAD.NativeAdListener gdt = (NativeAD.NativeAdListener) listener.get(ad.get(null));
        loaded(gdt, "a");
        // With a single ad loaded, the rotation returns that ad every time.
        assertEquals(Arrays.asList("a", "a"), next(2));
        loaded(gdt, "b", "c", "d");
        // Four pulls over a three-slot cycle: d comes first and again fourth, with b and c between
        // them in either order.
        List<String> round = next(4);
        assertEquals("d", round.get(0));
        assertEquals(3, round.stream().distinct().count());
        assertEquals("d", round.get(3));
        loaded(gdt, "e", "f");
        // e and f overwrite the two slots from the current one on, which leaves d as the third.
        assertEquals(Arrays.asList("e", "f", "d"), next(3));
    }

    // Rule: NativeEntity opens other ads at once; an app ad asks in a download dialog unless auto-install on Wi-Fi
    @Test
    public void appAdClickAsksBeforeDownload() {
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View view = new View(activity);
        Ad web = new Ad("w", false);
        Ad apk = new Ad("p", true);
        NativeEntity entity = new NativeEntity();
        entity.create(web, true);
        // A non-app ad forwards the click at once and shows no dialog.
        entity.handleClick(view);
        assertEquals(1, web.clicks);
        assertNull(ShadowDialog.getLatestDialog());
        entity.create(apk, true);
        entity.handleClick(view);
        // An app ad forwards nothing until the dialog's positive button is pressed.
        assertEquals(0, apk.clicks);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, apk.clicks);
        // With true, the click goes through at once. The latest dialog is still the earlier one,
        // so no new dialog was shown.
        entity.showDownloadAppDialog(view, true);
        assertEquals(2, apk.clicks);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}

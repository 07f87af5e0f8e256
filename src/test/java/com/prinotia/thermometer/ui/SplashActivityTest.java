/*
 * Covers the splash screen's two exits and the ad manager's fallback across platforms. splash
 * stores the push preference and puts JPush in the opposite state with a stale tag before building
 * the activity, so the assertions show the activity applying the preference on start. assertToMain
 * expects main as the next started activity and the splash to be finishing. The fallback test
 * swaps the manager's private static platform order by reflection and records listener events in
 * order.
 */
package com.prinotia.thermometer.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jpush.android.api.JPushInterface;

import com.ixdetro.adsdk.ads.SplashManager;
import com.ixdetro.adsdk.ads.listener.OnSplashListener;
import com.ixdetro.adsdk.ui.NovaSplashView;
import com.prinotia.thermometer.AppTestBase;
import com.prinotia.thermometer.R;
import com.prinotia.thermometer.ui.main.MainActivity;
import com.tordavia.basekit.permisson.PermissionFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SplashActivityTest extends AppTestBase {

    private static Activity splash(boolean pushOn) {
        app().getSharedPreferences("preference", Context.MODE_PRIVATE).edit().putBoolean("key_is_push_on", pushOn).commit();
        JPushInterface.setTags(app(), 0, Collections.singleton("old"));
        // The opposite state is set on purpose: with push on, the service starts stopped, and with
        // push off, it starts resumed.
        if (pushOn) JPushInterface.stopPush(app()); else JPushInterface.resumePush(app());
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static void assertToMain(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    // Job 2: push on, permissions granted, gdt has no ad, nova counts down, closing goes to main.
    @Test
    public void grantedShowsSplashAdThenMain() {
        grantPermissionsAndLocate(app(), 31.23, 121.47);
        Activity splash = splash(true);
        assertEquals(Collections.singleton("1.0"), JPushInterface.getTags());
        assertFalse(JPushInterface.isPushStopped(splash));
        ViewGroup container = splash.findViewById(R.id.splash_fr);
        // The ad view must be the container's only child; an extra view or a different ad view
        // keeps the wait from succeeding.
        waitFor(() -> container.getChildCount() == 1 && container.getChildAt(0) instanceof NovaSplashView);
        // No navigation happens while the ad is showing.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Six seconds of main-looper time let the ad's countdown run out, and only then does the
        // splash move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertToMain(splash);
    }

    // Job 2: push off, permissions denied goes to main.
    @Test
    public void deniedGoesToMain() {
        Activity splash = splash(false);
        assertTrue(JPushInterface.getTags().isEmpty());
        assertTrue(JPushInterface.isPushStopped(splash));
        // Denied path: the permission fragment is looked up by its tag and handed a result
        // directly.
        Fragment asking = splash.getFragmentManager().findFragmentByTag(PermissionFragment.TAG);
        // -1 is PackageManager.PERMISSION_DENIED, so every entry in the result is a refusal.
        asking.onRequestPermissionsResult(0x7E, APP_PERMISSIONS, new int[]{-1, -1, -1, -1});
        assertToMain(splash);
    }

    // Rule: SplashManager falls back in order, a repeated name too, skips unknown platforms, and the last failure gives onAllAdFailed only.
    @Test
    public void splashFallbackOrder() throws Exception {
        // A plain activity is enough as the host; the container is never attached to the
        // activity's layout.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        List<String> events = new ArrayList<>();
        OnSplashListener listener = new OnSplashListener() {
            public void onAdWillLoad(String p) { events.add("load " + p); }
            public void onAdDisplay(String p) { events.add("show " + p); }
            public void onAdClicked(String p) { }
            public void onAdTick(String p, long ms) { }
            public void onAdFailed(String p, int code, String msg) { events.add("fail " + p); }
            public void onAdClosed(String p) { events.add("close " + p); }
            public void onAllAdFailed() { events.add("all failed"); }
        };
        // enableSort is static, so it is read and written with a null target, and the forced order
        // stays in place until finally.
        Field sort = SplashManager.class.getDeclaredField("enableSort");
        sort.setAccessible(true);
        try {
            sort.set(null, Arrays.asList("gdt", "x", "nova"));
            SplashManager.get().loadSplash(activity, container, listener);
            waitFor(() -> events.contains("show nova"));
            // Trace: gdt loads and then fails, x is not a known platform so it fails with no load
            // event, and nova loads and shows.
            assertEquals(Arrays.asList("load gdt", "fail gdt", "fail x", "load nova", "show nova"), events);
            events.clear();
            sort.set(null, Arrays.asList("x", "gdt"));
            SplashManager.get().loadSplash(activity, container, listener);
            waitFor(() -> events.contains("all failed"));
            // With gdt last, its failure is reported only as all failed, with no fail gdt event.
            assertEquals(Arrays.asList("fail x", "load gdt", "all failed"), events);
            events.clear();
            sort.set(null, Arrays.asList("x", "y", "x"));
            SplashManager.get().loadSplash(activity, container, listener);
            // Unknown names fail without waiting, so no waitFor is needed. The repeated x is the
            // last entry and gives all failed instead of a second fail x.
            assertEquals(Arrays.asList("fail x", "fail y", "all failed"), events);
        } finally {
            // init is called again with the application after the static order was overwritten.
            SplashManager.get().init(app());
        }
    }
}

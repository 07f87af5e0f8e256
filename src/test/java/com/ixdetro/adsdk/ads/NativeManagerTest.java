/*
 * Exercises the SDK's shared NativeManager through the real screens and by direct calls. Before
 * each test the stream ads are loaded again. The tests then check that main and settings show the
 * same nova stream ad, that each container-filling call leaves one view, and that nova is asked
 * before gdt. Private generator fields are read and swapped by reflection and restored in finally
 * blocks, because the manager is shared across tests.
 */
package com.ixdetro.adsdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixdetro.adsdk.JAdSDK;
import com.ixdetro.adsdk.ads.bean.StreamNovaNative;
import com.ixdetro.adsdk.ads.stream.NativeGdtGenerator;
import com.ixdetro.adsdk.ads.stream.NativeNovaGenerator;
import com.ixdetro.adsdk.ui.NativeAdView;
import com.ixdetro.adsdk.ui.SmallNativeView;
import com.prinotia.thermometer.AppTestBase;
import com.prinotia.thermometer.R;
import com.prinotia.thermometer.ui.SetActivity;
import com.prinotia.thermometer.ui.main.MainActivity;
import com.prinotia.thermometer.ui.news.NativeAdManagerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Collections;

public class NativeManagerTest extends AppTestBase {
    /**
     * A shared singleton handler, so changes made here carry into other tests unless they are
     * restored.
     */
    private final NativeManager manager = JAdSDK.get().nativeHandler();

    private static Field field(String name) throws Exception {
        Field field = NativeManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Before
    public void streamAdsOnHand() throws Exception {
        reloadStreamAds();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.native_ad_title)).getText().toString();
    }

    // Job 5: main and settings show the nova stream ad in their ad blocks; a click opens its download
    @Test
    public void streamAdOnMainAndSettings() {
        // Grants the app's permissions and sets a GPS fix before main is created.
        grantPermissionsAndLocate(app(), 31.23, 121.47);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View block = main.findViewById(R.id.native_ad_main);
        assertEquals(View.VISIBLE, block.getVisibility());
        assertEquals("Weather Pro", title(main));
        block.performClick();
        // The click must start an activity whose data URL ends with the ad's download path.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("/download/weatherpro.apk"));
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals(View.VISIBLE, set.findViewById(R.id.native_ad_set).getVisibility());
        assertEquals("Weather Pro", title(set));
    }

    // Job 5: loadNative/loadSmallNative fill a container
    @Test
    public void otherNativeCalls() {
        FrameLayout box = new FrameLayout(app());
        assertTrue(manager.loadNative(box));
        assertEquals(NativeAdView.class, box.getChildAt(0).getClass());
        assertTrue(manager.loadSmallNative(box));
        // Still one child after the second call, so the small view replaces the native view
        // instead of being added beside it.
        assertEquals(1, box.getChildCount());
        assertEquals(SmallNativeView.class, box.getChildAt(0).getClass());
    }

    // Rule: platforms are asked in the configured order (nova, gdt); gdt's ad is taken only when nova has none
    @Test
    public void novaFirstThenGdt() throws Exception {
        Field nova = field("mNovaGenerator");
        ((NativeGdtGenerator) field("mGdtGenerator").get(manager)).onAdReceived(
                Collections.singletonList(new NativeAdManagerTest.Ad("g", true)));
        // Even with the gdt generator holding one ad titled g, a nova ad is returned while nova
        // still has one.
        assertTrue(manager.loadAdStream(app()) instanceof StreamNovaNative);
        Object loaded = nova.get(manager);
        // A fresh nova generator of style 1 has loaded nothing, so the next call falls through to
        // gdt's ad, and the call after that finds both empty.
        nova.set(manager, new NativeNovaGenerator(1));
        try {
            assertEquals("g", manager.loadAdStream(app()).getAppTitle());
            assertNull(manager.loadAdStream(app()));
        } finally {
            nova.set(manager, loaded);
        }
    }
}

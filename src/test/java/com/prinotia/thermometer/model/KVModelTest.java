/*
 * Checks that once the server's inter-recommend flag is stored, main waits 8 seconds before
 * requesting the ad list and starting AdvertisementActivity with entity ad1. A TestScheduler
 * replaces RxJava's computation scheduler, so timers move only when the test advances the clock.
 */
package com.prinotia.thermometer.model;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prinotia.thermometer.AppTestBase;
import com.prinotia.thermometer.ui.main.MainActivity;
import com.tordavia.basekit.ad.AdvertisementActivity;
import com.tordavia.basekit.ad.AdvertisementEntity;
import com.tordavia.basekit.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

public class KVModelTest extends AppTestBase {

    @Test // Job 12: the server's inter-recommend flag brings the interstitial from the ad list after 8 s
    public void serverFlagShowsInterstitialAfterEightSeconds() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            grantPermissionsAndLocate(app(), 31.23, 121.47);
            Robolectric.buildActivity(MainActivity.class).setup();
            // The flag is written to SPUtils once the server's answer has been handled.
            waitFor(() -> SPUtils.getBoolean("key_is_inter_recommend", false));
            // At 7 seconds no /v1/ad/list request may have been made; the eighth second triggers
            // it.
            clock.advanceTimeBy(7, TimeUnit.SECONDS);
            shadowOf(getMainLooper()).idle();
            assertFalse(server.requests.stream().anyMatch(r -> r.startsWith("/v1/ad/list")));
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            Intent[] ad = new Intent[1];
            waitFor(() -> (ad[0] = shadowOf(app()).getNextStartedActivity()) != null
                    && ad[0].getComponent().getClassName().equals(AdvertisementActivity.class.getName()));
            assertEquals("ad1", ((AdvertisementEntity) ad[0].getSerializableExtra("key_advertisement_entity")).getId());
        } finally {
            // Resetting the handler gives later tests the normal computation scheduler again.
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }
}

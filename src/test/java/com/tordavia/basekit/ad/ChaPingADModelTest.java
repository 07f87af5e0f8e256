/*
 * Tests ChaPingADModel against the shared mock server from AppTestBase and, in the second test,
 * against a private MockWebServer. The first test loads three ads and hides them one by one: by
 * installing a package, by a click, and by repeated views seen as /track/view requests. It then
 * brings the viewed ad back by backdating its first-view time in SPUtils. The second test points
 * the "basekit.ad.host" property at a queue of three pages and checks the skip of each fetch. The
 * finally block restores that property so later tests reach the shared server again.
 */
package com.tordavia.basekit.ad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.Uri;

import com.prinotia.thermometer.AppTestBase;
import com.tordavia.basekit.utils.SPUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class ChaPingADModelTest extends AppTestBase {

    /**
     * Adds every delivered page to the given list and ignores failures, so a failed fetch shows
     * only as a wait that never holds.
     */
    private static INetListener into(List<AdvertisementEntity> list) {
        return new INetListener() {
            @Override
            public void onSuccess(List<AdvertisementEntity> ads) {
                list.addAll(ads);
            }

            @Override
            public void onFailure() {
            }
        };
    }

    @Test // Rule: installed ads are skipped from the start, clicked and viewed-out ones once hidden; a day after the first view resets
    public void limitsHideAdsUntilReset() throws Exception {
        ChaPingADModel model = new ChaPingADModel(app());
        List<AdvertisementEntity> list = new ArrayList<>();
        model.getAdListInit(into(list));
        waitFor(() -> list.size() == 3);
        AdvertisementEntity ad1 = list.get(0), ad2 = list.get(1), ad3 = list.get(2);
        PackageInfo installed = new PackageInfo();
        installed.packageName = ad1.getPackageName();
        // Registering a package under ad1's package name makes ad1 count as installed, so ad2 is
        // the first ad offered.
        shadowOf(app().getPackageManager()).installPackage(installed);
        assertSame(ad2, model.getAvailableAd(list));
        model.onAdClick(ad2);
        assertSame(ad3, model.getAvailableAd(list));
        model.onAdLoad(ad3);
        model.onAdLoad(ad3);
        // Two loads send two view-tracking requests; both must reach the server before the next
        // checks.
        waitFor(() -> server.requests.stream().filter(r -> r.startsWith("/track/view/ad3")).count() == 2);
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertSame(ad3, model.getAvailableAd(list));
        model.onAdLoad(ad3);
        waitFor(() -> model.getAvailableAd(list) == null);
        waitFor(() -> SPUtils.getBoolean("has_no_more_ad", false));
        // Backdates ad3's first view by 2 × 86,400,000 ms = 172,800,000 ms, past one day, so
        // saveAdList offers ad3 again.
        SPUtils.putLong("key_first_view_time" + ad3.getId(), System.currentTimeMillis() - 2 * 86_400_000L);
        model.saveAdList(list);
        assertSame(ad3, model.getAvailableAd(list));
    }

    @Test // Rule: each fetch of more ads asks for the page after the last one that came; ads without counters count
    public void morePagesFollowTheLastPage() throws Exception {
        MockWebServer ads = new MockWebServer();
        ads.start();
        System.setProperty("basekit.ad.host", "http://" + ads.getHostName() + ":" + ads.getPort());
        try {
            ads.enqueue(new MockResponse().setBody("{code:0,res:[{_id:p}]}"));
            ads.enqueue(new MockResponse().setBody("{code:0,res:[{_id:q}]}"));
            ads.enqueue(new MockResponse().setBody("{code:0,res:[]}"));
            ChaPingADModel model = new ChaPingADModel(app());
            List<AdvertisementEntity> list = new ArrayList<>();
            model.getAdListInit(into(list));
            waitFor(() -> list.size() == 1);
            // With an empty list nothing is offered, and, as the next wait shows, a fetch of the
            // next page ("q") follows.
            assertNull(model.getAvailableAd(new ArrayList<>()));
            waitFor(() -> "q".equals(model.getADList().get(0).getId()));
            // Triggers a third fetch, which the queued empty page answers.
            model.getAvailableAd(new ArrayList<>());
            for (String skip : new String[]{"0", "10", "20"}) {
                // takeRequest returns requests in arrival order. skip goes 0, 10, 20 although each
                // page brought one ad, so it steps by ten per page, not by ads received.
                assertEquals(skip, Uri.parse(ads.takeRequest().getPath()).getQueryParameter("skip"));
            }
        } finally {
            System.setProperty("basekit.ad.host", server.url());
            ads.shutdown();
        }
    }
}

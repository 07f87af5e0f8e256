package com.tordavia.basekit.ad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.prinotia.thermometer.AppTestBase;
import com.tordavia.basekit.utils.SPUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ChaPingADModelTest extends AppTestBase {

    @Test // Rule: clicked, viewed-out and installed ads are skipped once any is hidden; a day after the first view resets
    public void limitsHideAdsUntilReset() throws Exception {
        ChaPingADModel model = new ChaPingADModel(app());
        List<AdvertisementEntity> list = new ArrayList<>();
        model.getAdListInit(new INetListener() {
            @Override
            public void onSuccess(List<AdvertisementEntity> ads) {
                list.addAll(ads);
            }

            @Override
            public void onFailure() {
            }
        });
        waitFor(() -> list.size() == 3);
        AdvertisementEntity ad1 = list.get(0), ad2 = list.get(1), ad3 = list.get(2);
        assertSame(ad1, model.getAvailableAd(list));
        model.onAdClick(ad1);
        assertSame(ad2, model.getAvailableAd(list));
        PackageInfo installed = new PackageInfo();
        installed.packageName = ad2.getPackageName();
        shadowOf(app().getPackageManager()).installPackage(installed);
        assertSame(ad3, model.getAvailableAd(list));
        model.onAdLoad(ad3);
        model.onAdLoad(ad3);
        waitFor(() -> server.requests.stream().filter(r -> r.startsWith("/track/view/ad3")).count() == 2);
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertSame(ad3, model.getAvailableAd(list));
        model.onAdLoad(ad3);
        waitFor(() -> model.getAvailableAd(list) == null);
        SPUtils.putLong("key_first_view_time" + ad3.getId(), System.currentTimeMillis() - 2 * 86_400_000L);
        model.saveAdList(list);
        assertSame(ad3, model.getAvailableAd(list));
    }
}

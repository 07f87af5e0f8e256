package com.tordavia.basekit;

import android.content.Context;

import com.tordavia.basekit.ad.AdvertisementEntity;
import com.tordavia.basekit.ad.ChaPingADModel;
import com.tordavia.basekit.ad.IAdListener;
import com.tordavia.basekit.ad.INetListener;
import com.tordavia.basekit.ad.SimpleAdListener;

import java.util.HashMap;
import java.util.List;

/**
 * Interstitial ("ChaPing") ads from the ad list server.
 */
public class ADKit {

    private static final ADKit INSTANCE = new ADKit();
    private static final Builder BUILDER = new Builder();

    public static ADKit getInstance() {
        return INSTANCE;
    }

    public static Builder getBuilder(Context context) {
        return BUILDER;
    }

    /**
     * Shows an available ad of the stored list, fetching the list first when none is stored.
     * A null listener shows the ad in AdvertisementActivity (SimpleAdListener).
     */
    public void requestChaPingAd(final Context context, IAdListener listener) {
        final IAdListener adListener = listener == null ? new SimpleAdListener() : listener;
        final ChaPingADModel model = new ChaPingADModel(context);
        List<AdvertisementEntity> stored = model.getADList();
        if (!stored.isEmpty()) {
            show(context, model, stored, adListener);
            return;
        }
        model.getAdListInit(new INetListener() {
            @Override
            public void onSuccess(List<AdvertisementEntity> list) {
                if (list.isEmpty()) {
                    adListener.onError();
                } else {
                    show(context, model, list, adListener);
                }
            }

            @Override
            public void onFailure() {
                adListener.onError();
            }
        });
    }

    private void show(Context context, ChaPingADModel model, List<AdvertisementEntity> list, IAdListener listener) {
        AdvertisementEntity ad = model.getAvailableAd(list);
        if (ad == null) {
            listener.onRecapture();
            return;
        }
        listener.onSuccess(ad);
        listener.showAd(context, ad);
    }

    /**
     * The ad settings. The host is read from the system property "basekit.ad.host" each time.
     */
    public static class Builder {

        public int getLimit() {
            return 10;
        }

        public String getHostUrl() {
            return System.getProperty("basekit.ad.host", "http://ad.example");
        }

        /**
         * How long a hidden ad stays hidden before its counts are reset: one day.
         */
        public long getClearMills() {
            return 24 * 60 * 60 * 1000L;
        }

        public HashMap<String, String> getRequestMap() {
            return new HashMap<>();
        }
    }
}

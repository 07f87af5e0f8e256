/*
 * Tests how NativeNovaGenerator filters a fixed four-entry ad list served by a MockWebServer.
 * Style 0 asks for splash, 1 for stream and 2 for interrecommend, and each must pick the entry for
 * its own position. Setup reloads the shared stream ads from the usual server before pointing the
 * nova host at the mock, and teardown points it back.
 */
package com.ixdetro.adsdk.ads.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixdetro.adsdk.ads.bean.NovaInfo;
import com.ixdetro.adsdk.ads.bean.StreamNovaNative;
import com.ixdetro.adsdk.utils.JSPUtils;
import com.prinotia.thermometer.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class NativeNovaGeneratorTest extends AppTestBase {
    /**
     * Entry x names the app's own package, which is installed, so no style returns it; s and t
     * carry a view limit and a click limit of 1.
     */
    private static final String ADS = "{code:0,res:["
            + "{_id:x,package:com.prinotia.thermometer,cnt:{},position:[splash,stream,interrecommend]},"
            + "{_id:s,cnt:{view:1},position:[splash]},"
            + "{_id:t,target:'http://t',cnt:{clk:1},clickurl:[c],installurl:[i],position:[stream]},"
            + "{_id:r,position:[interrecommend]}]}";
    private final MockWebServer nova = new MockWebServer();

    @Before
    public void pointAtMock() throws Exception {
        reloadStreamAds();
        nova.start();
        System.setProperty("adsdk.nova.host", "http://" + nova.getHostName() + ":" + nova.getPort());
    }

    @After
    public void pointBack() throws Exception {
        System.setProperty("adsdk.nova.host", server.url());
        nova.shutdown();
    }

    /**
     * Queues one answer, builds a generator of the given style and blocks until its listener
     * reports a parsed ad; a failed load only ends when waitFor times out.
     */
    private NativeNovaGenerator load(int style, String answer) {
        nova.enqueue(new MockResponse().setBody(answer));
        NativeNovaGenerator generator = new NativeNovaGenerator(style);
        AtomicBoolean parsed = new AtomicBoolean();
        generator.setOnNovaListener(new NativeNovaGenerator.OnNovaListener() {
            @Override public void onAdReceived(NovaInfo ad) { parsed.set(true); }
            @Override public void onAdFailed(int errCode, String errMsg) { }
        });
        generator.loadAd();
        waitFor(parsed::get);
        return generator;
    }

    // Rule: each style keeps its position's ads, with or without counters; installed apps and ads over the server's view/click limits are skipped
    @Test
    public void keepsItsStyleAndSkipsUsedAds() throws Exception {
        NativeNovaGenerator splash = load(0, ADS);
        assertTrue(nova.takeRequest().getPath().contains("position=splash"));
        assertEquals("s", splash.getNovaAd().getId());
        // One recorded show uses up s's view limit, so the generator has no splash ad left.
        new StreamNovaNative(splash.getNovaAd()).handleShow(null);
        assertNull(splash.getNovaAd());
        NativeNovaGenerator stream = load(1, ADS);
        NovaInfo ad = stream.getNovaAd();
        assertEquals("t", ad.getId());
        assertEquals(Collections.singletonList("c"), ad.getClickUrl());
        // One click uses up t in the same way.
        new StreamNovaNative(ad).handleClick(new View(app()));
        assertNull(stream.getNovaAd());
        assertEquals("r", load(2, ADS).getNovaAd().getId());
    }

    // Rule: the answer is stored under its key and used when a later answer is empty
    @Test
    public void emptyAnswerUsesStoredOne() {
        load(2, ADS);
        // The raw answer is stored verbatim in JSPUtils, and an empty body falls back to it.
        assertEquals(ADS, JSPUtils.getInstance().getString("sp_key_ad_nova_json_obj_result", null));
        assertEquals("r", load(2, "").getNovaAd().getId());
    }
}

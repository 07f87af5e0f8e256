/*
 * Re-runs App.onCreate on a cleared ad singleton and checks what it sets up: a Retrofit request
 * reaching /remote, Glide's memory cache size, the refresh layout's default header, and the SDK's
 * app context. It also checks image loading through both ImageHelper and the SDK, plus a nova
 * request.
 */
package com.prinotia.thermometer;

import static org.junit.Assert.*;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.ixdetro.adsdk.JAdSDK;
import com.ixdetro.adsdk.ads.NativeManager;
import com.ixdetro.adsdk.utils.JUtils;
import com.prinotia.thermometer.api.IApiService;
import com.prinotia.thermometer.ui.news.ClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tordavia.basekit.loader.ImageHelper;
import com.tordavia.nethelper.RetrofitHelper;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.HashMap;

import stubserver.StubServer;

public class StartTest extends AppTestBase {

    // Job 1: App.onCreate wires Retrofit, ImageHelper and the ad SDK's loaders, Glide, refresh header, ad SDK.
    @Test
    public void appSetsUpLibraries() throws Exception {
        assertTrue(app() instanceof App);
        // As in a fresh process: the ad SDK singleton an earlier test class started is cleared, App starts again.
        Field nova = NativeManager.class.getDeclaredField("mNovaGenerator");
        nova.setAccessible(true);
        // Clearing the nova generator lets the repeated onCreate start the ad SDK again.
        nova.set(NativeManager.get(), null);
        app().onCreate();
        RetrofitHelper.getInstance().createService(IApiService.class).getServerKV(new HashMap<>()).blockingFirst();
        assertTrue(server.requests.contains("/remote"));
        Field cache = Glide.class.getDeclaredField("memoryCache");
        cache.setAccessible(true);
        // 10_485_760 bytes is 10 × 1024 × 1024, a 10 MiB cache.
        assertEquals(10_485_760, ((MemoryCache) cache.get(Glide.get(app()))).getMaxSize());
        assertTrue(new SmartRefreshLayout(app()).getChildAt(0) instanceof ClassicsHeader);
        assertSame(app(), JUtils.getApp());
        ImageView a = new ImageView(app()), b = new ImageView(app());
        // A 20 by 20 size lets Glide resolve a target size and finish each load.
        a.layout(0, 0, 20, 20);
        b.layout(0, 0, 20, 20);
        ImageHelper.getInstance().loadImage(a, server.url() + "/img/a.png");
        JAdSDK.get().loadImage(b, server.url() + "/img/b.png");
        // Both drawables must arrive, and at least one request must start with the nova path.
        waitFor(() -> a.getDrawable() != null && b.getDrawable() != null
                && server.requests.stream().anyMatch(r -> r.startsWith(StubServer.NOVA_PATH)));
        assertTrue(server.requests.contains("/img/a.png") && server.requests.contains("/img/b.png"));
    }
}

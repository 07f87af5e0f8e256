package com.prinotia.thermometer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.ixdetro.adsdk.ads.NativeManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Runs the app as Robolectric creates it from the manifest, with every server setting (the Retrofit
 * domains, basekit's ad host, the nova host) pointed at the stub server before the app's first
 * request.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String[] APP_PERMISSIONS = {"android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    protected static StubServer server;

    /** Runs before Robolectric creates App, whose onCreate already asks the nova server. */
    @BeforeClass
    public static void startStubServer() throws IOException {
        server = new StubServer();
        System.setProperty("basekit.ad.host", server.url());
        System.setProperty("adsdk.nova.host", server.url());
        for (String domain : new String[]{"default", "serverkv", "news"}) {
            System.setProperty("nethelper.domain." + domain, server.url() + "/");
        }
    }

    @AfterClass
    public static void stopStubServer() {
        server.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** What the phone's user and device do: grant what is asked, and know where it is. */
    public static void grantPermissionsAndLocate(Context context, double lat, double lon) {
        shadowOf((Application) context.getApplicationContext()).grantPermissions(APP_PERMISSIONS);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Loads the stream ads as a new process would: the shared sandbox may have dropped an earlier answer. */
    public static void reloadStreamAds() throws Exception {
        Field nova = NativeManager.class.getDeclaredField("mNovaGenerator");
        nova.setAccessible(true);
        nova.set(NativeManager.get(), null);
        NativeManager.get().init(app());
        waitFor(() -> NativeManager.get().loadAdStream(app()) != null);
    }

    /** Lets the main looper and the background work run until the condition holds (20 s at most). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20_000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

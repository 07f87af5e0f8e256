/*
 * Exercises the main weather screen against the test server. weatherRequests counts the weather
 * calls the server has seen, so a test can compare counts taken before and after an action. alerts
 * narrows the shown dialogs to support alert dialogs, namely the retry prompt and the maker
 * notice. The error test also cuts the network and points the default domain at an unreachable
 * port, then puts both back.
 */
package com.prinotia.thermometer.ui.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotia.thermometer.AppTestBase;
import com.prinotia.thermometer.R;
import com.prinotia.thermometer.widget.ClipProgressTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.stream.Collectors;

public class MainActivityTest extends AppTestBase {

    private static long weatherRequests() {
        // The count covers the whole shared request log, so callers compare it against a count
        // taken earlier.
        return server.requests.stream().filter(r -> r.startsWith("/data/2.5/weather")).count();
    }

    private static List<Dialog> alerts() {
        // Shown dialogs accumulate during a test, so a dismissed dialog still counts.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).collect(Collectors.toList());
    }

    @Test // Job 3: weather for the location in °C with feels-like and gauge, tap refreshes
    public void showsWeatherAndRefreshes() {
        grantPermissionsAndLocate(app(), 31.23, 121.47);
        long before = weatherRequests();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView temp = main.findViewById(R.id.tv_temp);
        TextView human = main.findViewById(R.id.tv_temp_human);
        Drawable gauge = ((ImageView) main.findViewById(R.id.iv_progress)).getDrawable();
        // 4700 follows the gauge rule for 8°C: (8 + 39) * 100.
        ClipProgressTest.assertSettlesAt(gauge, 4700);
        assertEquals("8°C", temp.getText().toString());
        assertEquals("体感温度 5°C", human.getText().toString());
        main.findViewById(R.id.tv_location).performClick();
        // Two more requests than before: one from the first load and one from the tap.
        waitFor(() -> weatherRequests() == before + 2);
    }

    @Test // Job 3: no location or no network gives a toast; failing weather asks once to retry
    public void errorsToastOrAskOnceToRetry() throws Exception {
        // Permissions are granted without a location, so the first load must fail with the
        // location toast.
        shadowOf(app()).grantPermissions(APP_PERMISSIONS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getString(R.string.toast_location_fail).equals(ShadowToast.getTextOfLatestToast()));
        grantPermissionsAndLocate(main, 31.23, 121.47);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The original network info is kept so it can be put back after the no-network toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        View place = main.findViewById(R.id.tv_location);
        place.performClick();
        waitFor(() -> main.getString(R.string.toast_no_network).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(cm).setActiveNetworkInfo(online);
        String host = System.getProperty("nethelper.domain.default");
        // Port 1 on the loopback address refuses connections, so the weather call fails and the
        // retry prompt appears.
        System.setProperty("nethelper.domain.default", "http://127.0.0.1:1/");
        try {
            place.performClick();
            waitFor(() -> alerts().size() == 1);
            // The place is tapped at i = 0, 5, 10 and 15 over about a second, with the looper
            // idled each step, and the alert count must stay at one.
            for (int i = 0; i < 20; i++) {
                if (i % 5 == 0) place.performClick();
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
            }
            assertEquals(1, alerts().size());
        } finally {
            System.setProperty("nethelper.domain.default", host);
        }
    }

    @Test // Job 4: the VIVO/OPPO notice shows from the second launch until dismissed
    public void oppoNoticeFromSecondLaunchUntilDismissed() {
        String maker = Build.MANUFACTURER;
        // MANUFACTURER is a static final field, so it is set by reflection and restored in
        // finally.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "OPPO");
        try {
            grantPermissionsAndLocate(app(), 31.23, 121.47);
            Robolectric.buildActivity(MainActivity.class).setup();
            // First launch: no notice is shown.
            assertEquals(0, alerts().size());
            Robolectric.buildActivity(MainActivity.class).setup();
            AlertDialog notice = (AlertDialog) alerts().get(0);
            assertEquals(app().getString(R.string.permission_oppo),
                    ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
            notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertFalse(notice.isShowing());
            Robolectric.buildActivity(MainActivity.class).setup();
            // Still one: the count includes the dismissed notice, and the third launch showed no
            // new one.
            assertEquals(1, alerts().size());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        }
    }
}

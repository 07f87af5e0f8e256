/*
 * Checks PermissionKit's request flow under Robolectric, with the helper `answer` standing in for
 * the system's reply by calling the tagged fragment directly. The first request answers every
 * permission with 0 and must report granted. The second request carries a denied message and
 * answers the second permission with -1. It must report only that name and show an alert whose
 * positive button opens this app's details page in system settings.
 */
package com.tordavia.basekit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.prinotia.thermometer.AppTestBase;
import com.tordavia.basekit.permisson.PermissionFragment;
import com.tordavia.basekit.permisson.RequestListener;
import com.tordavia.basekit.permisson.RequestOptions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionKitTest extends AppTestBase {

    private static final String[] ASKED = {"android.permission.CAMERA", "android.permission.READ_CONTACTS"};

    // Rule: PermissionKit asks through its fragment (code 0x7E); granted, and denied with a message leading to settings.
    @Test
    public void grantedAndDeniedWithMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        RequestListener listener = new RequestListener() {
            public void onGranted() { answers.add("granted"); }
            public void onDenied(List<String> denied) { answers.add("denied " + denied); }
        };
        PermissionKit.getInstance(activity).request(new RequestOptions.Builder().setPermissions(ASKED).build(), listener);
        answer(activity, 0, 0);
        assertEquals("[granted]", answers.toString());
        // Wait for the first fragment to go before asking again; otherwise `answer` could find the
        // old fragment under the same tag and feed it the second reply.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(PermissionFragment.TAG) == null);
        PermissionKit.getInstance(activity).request(new RequestOptions.Builder().setPermissions(ASKED)
                .setDeniedMessage("need them").build(), listener);
        // Results line up with ASKED by index: 0 is PackageManager.PERMISSION_GRANTED and -1 is
        // PERMISSION_DENIED, so only READ_CONTACTS is denied.
        answer(activity, 0, -1);
        assertEquals("[granted, denied [" + ASKED[1] + "]]", answers.toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("need them", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button click posted to the main looper, so the settings activity has been
        // started before it is read below.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    private static void answer(Activity activity, int... results) {
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(PermissionFragment.TAG) != null);
        assertEquals(0x7E, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Fragment asking = activity.getFragmentManager().findFragmentByTag(PermissionFragment.TAG);
        // No system dialog answers under Robolectric, so the fragment's callback is called with
        // the code it asked under.
        asking.onRequestPermissionsResult(0x7E, ASKED, results);
    }
}

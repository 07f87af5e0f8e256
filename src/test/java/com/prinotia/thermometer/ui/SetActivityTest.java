/*
 * Runs the settings screen together with main and About, and checks that choices made there are
 * both stored and acted on. The unit test starts in °C and locates at fixed coordinates. It then
 * opens settings through main's result request, picks °F and returns a cancelled result, after
 * which main must show °F. The push test first stores push as off, stops JPush and sets a stale
 * tag, so each switch click must change the preference, the tags and the stopped flag together.
 */
package com.prinotia.thermometer.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.prinotia.thermometer.AppTestBase;
import com.prinotia.thermometer.R;
import com.prinotia.thermometer.ui.main.MainActivity;
import com.tordavia.basekit.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

public class SetActivityTest extends AppTestBase {

    // Job 7 and Router: settings opened from main with request code 12, °F saved, back, main redraws in °F.
    @Test
    public void unitChoiceAppliedOnMain() {
        SPUtils.putBoolean("KEY_UNIT_C", true);
        grantPermissionsAndLocate(app(), 31.23, 121.47);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView temp = main.findViewById(R.id.tv_temp);
        // 8°C here and 46°F later are the same reading: 8 * 9 / 5 + 32 = 46.4, shown without the
        // fraction.
        waitFor(() -> temp.getText().toString().equals("8°C"));
        main.findViewById(R.id.tv_set).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(12, started.requestCode);
        assertEquals(SetActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity set = Robolectric.buildActivity(SetActivity.class, started.intent).setup().get();
        set.findViewById(R.id.rb_f).performClick();
        // The default of true would win only if the key were missing, so reading false proves the
        // °F click wrote it.
        assertFalse(SPUtils.getBoolean("KEY_UNIT_C", true));
        set.findViewById(R.id.btn_back).performClick();
        assertTrue(set.isFinishing());
        // Main redraws even though the result is cancelled and carries no data, so the redraw does
        // not rest on the result payload.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("46°F", temp.getText().toString());
    }

    // Jobs 7 and 8: the push switch is saved and toggles push; About shows the version name; back finishes.
    @Test
    public void pushSwitchAndAbout() {
        SharedPreferences prefs = app().getSharedPreferences("preference", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("key_is_push_on", false).commit();
        JPushInterface.stopPush(app());
        // The stale tag and the stopped state are the opposite of what turning push on should
        // leave behind.
        JPushInterface.setTags(app(), 0, Collections.singleton("old"));
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.switchButton).performClick();
        assertTrue(prefs.getBoolean("key_is_push_on", false));
        // Turning push on replaces the tags with the single tag 1.0, the same string About shows
        // below as the version name.
        assertEquals(Collections.singleton("1.0"), JPushInterface.getTags());
        assertFalse(JPushInterface.isPushStopped(set));
        set.findViewById(R.id.switchButton).performClick();
        assertFalse(prefs.getBoolean("key_is_push_on", true));
        // Turning push off empties the tags rather than restoring the old one.
        assertTrue(JPushInterface.getTags().isEmpty());
        assertTrue(JPushInterface.isPushStopped(set));
        set.findViewById(R.id.rl_about).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        Activity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
        about.findViewById(R.id.btn_back).performClick();
        assertTrue(about.isFinishing());
    }
}

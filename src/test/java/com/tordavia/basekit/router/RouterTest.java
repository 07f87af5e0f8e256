package com.tordavia.basekit.router;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prinotia.thermometer.AppTestBase;
import com.prinotia.thermometer.ui.news.NewsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class RouterTest extends AppTestBase {

    // Rule: without a request code Router starts plainly with putString extras; from a non-activity in a new task.
    @Test
    public void plainLaunchWithExtras() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Router.newIntent(activity).putString("key_url", "u").to(NewsDetailActivity.class).launch();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(-1, started.requestCode);
        assertEquals("u", started.intent.getStringExtra("key_url"));
        assertEquals(NewsDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        Router.newIntent(app()).to(NewsDetailActivity.class).launch();
        Intent fromApp = shadowOf(app()).getNextStartedActivity();
        assertTrue((fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}

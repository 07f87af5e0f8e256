/*
 * Drives the push receiver by broadcasting push intents through the test application and draining
 * the main looper, then checks which activity the receiver starts and what it logs. open and send
 * wrap that broadcast-then-idle pair. open also takes the next started activity, which is null
 * when nothing was started. The logging test turns debug logging on only for its two broadcasts.
 */
package com.prinotia.thermometer.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.prinotia.thermometer.AppTestBase;
import com.prinotia.thermometer.ui.news.NewsDetailActivity;
import com.tordavia.basekit.utils.LogUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class JPushSelfReceiverTest extends AppTestBase {

    // Job 11: a tapped notification opens the detail with its webURL, as a new task.
    @Test
    public void openedNotificationOpensDetailWithWebUrl() {
        Intent next = open("{\"webURL\":\"http://127.0.0.1/n1.html\"}");
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/n1.html", next.getStringExtra("key_url"));
        // The flags are compared as one combined value, so any extra flag on the intent also
        // fails.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
    }

    // getUrl rules: no webURL, empty or bad extra JSON give ""; no extras at all opens nothing (slip S8 kept).
    @Test
    public void webUrlFallsBackToEmpty() {
        assertEquals("", open("{\"other\":1}").getStringExtra("key_url"));
        assertEquals("", open("").getStringExtra("key_url"));
        assertEquals("", open("{bad").getStringExtra("key_url"));
        // Unlike the empty-string case above, this intent carries no extras at all, and the
        // receiver must start nothing.
        app().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    // Job 11: custom messages and received notifications are logged, not opened.
    @Test
    public void messagesAreLogged() {
        // Debug is switched back off in finally, so later tests see the default logging state even
        // if a broadcast throws.
        LogUtils.setDebug(true);
        try {
            send("cn.jpush.android.intent.MESSAGE_RECEIVED", JPushInterface.EXTRA_MESSAGE, "hello");
            send("cn.jpush.android.intent.NOTIFICATION_RECEIVED", JPushInterface.EXTRA_ALERT, "rain");
        } finally {
            LogUtils.setDebug(false);
        }
        assertNull(shadowOf(app()).getNextStartedActivity());
        String logs = ShadowLog.getLogsForTag("JPushInterface").toString();
        // The custom message text is logged as given, while the alert is logged after a message-->
        // prefix; the joined log list doubles as the failure message.
        assertTrue(logs, logs.contains("hello") && logs.contains("message-->rain"));
    }

    /**
     * Each call consumes one entry from the shadow's queue of started activities, so its order
     * relative to other started-activity checks matters.
     */
    private static Intent open(String extra) {
        send("cn.jpush.android.intent.NOTIFICATION_OPENED", JPushInterface.EXTRA_EXTRA, extra);
        return shadowOf(app()).getNextStartedActivity();
    }

    private static void send(String action, String key, String value) {
        app().sendBroadcast(new Intent(action).putExtra(key, value));
        // Idling lets the receiver run on the main looper before the caller inspects the results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

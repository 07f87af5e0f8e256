/*
 * Opens the news detail with a test-server URL and drives its web view through the Robolectric
 * shadow. The title is delivered by calling the chrome client directly. History entries are pushed
 * by hand, so the back key has one page to step back to before the activity finishes.
 */
package com.prinotia.thermometer.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.prinotia.thermometer.AppTestBase;
import com.prinotia.thermometer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsDetailActivityTest extends AppTestBase {

    // Job 10: the "key_url" page opens, its title shows, the back key steps back through history, then finishes.
    @Test
    public void opensUrlShowsTitleAndGoesBack() {
        String url = server.url() + "/news/n1.html";
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(app(), NewsDetailActivity.class).putExtra("key_url", url)).setup().get();
        // The web view is the first child of a frame, and that frame is the first child of the
        // layout.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.mLinearLayout)).getChildAt(0);
        WebView web = (WebView) frame.getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "T");
        assertEquals("T", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(server.url() + "/news/n2.html");
        back(activity);
        // Two entries were pushed, so the first back returns to n1 and the activity stays open.
        assertEquals(url, web.getUrl());
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends both the down and the up event, as a real key press would.
     */
    private static void back(NewsDetailActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}

/*
 * Loads the news list against the test server and checks paging, refresh, the ad row and taps.
 * count matches news-endpoint requests by a query fragment. page=0 therefore counts first loads
 * and refreshes, while page=11 counts the load-more that follows the eleven rows held. Stream ads
 * are reloaded before the activity starts. At the end, the news domain points at an unreachable
 * port for one refresh and is restored in finally.
 */
package com.prinotia.thermometer.ui.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prinotia.thermometer.AppTestBase;
import com.prinotia.thermometer.R;

import org.junit.Test;
import org.robolectric.Robolectric;


public class NewsListActivityTest extends AppTestBase {

    // Job 9: first page with the ad row, pull to refresh, load more by entries held, tap opens the detail;
    // a refresh clears the rows shown with the list.
    @Test
    public void pagesRefreshesAndOpensDetail() throws Exception {
        reloadStreamAds();
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvNews);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Rows 9 and 10 carry different view types; the title check further down reads the ad
        // fields from row 10.
        assertEquals(101, list.getAdapter().getItemViewType(9));
        assertEquals(100, list.getAdapter().getItemViewType(10));
        View refresh = activity.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A 300-pixel downward drag over 200 ms, ending with the finger lifted, triggers the pull
        // refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 400, 0));
        // Two page=0 requests, one from the first load and one from the refresh, and the row count
        // returns to 11 instead of doubling.
        waitFor(() -> count("page=0") == 2 && list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        // Scrolling to the last row asks for the next page; page=11 is the number of rows already
        // held, and 11 + 11 = 22.
        waitFor(() -> count("page=11") == 1 && list.getAdapter().getItemCount() == 22
                && list.findViewHolderForAdapterPosition(10) != null);
        View ad = list.findViewHolderForAdapterPosition(10).itemView;
        assertEquals("Weather Pro", ((TextView) ad.findViewById(R.id.ad_app_title)).getText().toString());
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.url() + "/news/n1.html", next.getStringExtra("key_url"));
        String host = System.getProperty("nethelper.domain.news");
        System.setProperty("nethelper.domain.news", "http://127.0.0.1:1/");
        try {
            activity.getNews(true);
            list.scrollBy(0, 3000);
            // After the failing refresh, even a 3000-pixel scroll leaves one child view for every
            // row in the adapter.
            assertEquals(list.getAdapter().getItemCount(), list.getChildCount());
        } finally {
            System.setProperty("nethelper.domain.news", host);
        }
    }

    private static long count(String part) {
        return server.requests.stream().filter(r -> r.startsWith("/api/11_json.php") && r.contains(part)).count();
    }
}

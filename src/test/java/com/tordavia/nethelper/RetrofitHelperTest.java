/*
 * Checks RetrofitHelper's services and cancellation. A news-list request goes through
 * DefaultScheduler's transformer; the test records the thread that gets the result and looks for
 * the path on the shared mock server. The "nethelper.domain.news" property is then pointed at a
 * server that holds its headers back for one second. Two observers subscribe and are registered
 * with RetrofitHelper; one is cancelled alone, then all are. The test asserts that neither
 * observer heard anything, and the finally block restores the property so later tests use the
 * shared server.
 */
package com.tordavia.nethelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.prinotia.thermometer.AppTestBase;
import com.prinotia.thermometer.api.IApiService;
import com.prinotia.thermometer.bean.NewsResult;

import org.junit.Test;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.observers.DisposableObserver;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class RetrofitHelperTest extends AppTestBase {

    // Rule: a request goes to its Domain-Name's host, answers on the main thread; cancels stop requests in flight
    @Test
    public void routesByDomainAndCancelsInFlight() throws Exception {
        IApiService api = RetrofitHelper.getInstance().createService(IApiService.class);
        Thread[] answeredOn = new Thread[1];
        HashMap<String, String> page = new HashMap<>();
        page.put("page", "0");
        page.put("pageSize", "10");
        api.getNewsList(page).compose(DefaultScheduler.<NewsResult>getDefaultTransformer())
                .subscribe(result -> answeredOn[0] = Thread.currentThread(), error -> { });
        waitFor(() -> answeredOn[0] != null);
        assertSame(Looper.getMainLooper().getThread(), answeredOn[0]);
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/api/11_json.php?")));

        MockWebServer slow = new MockWebServer();
        for (int i = 0; i < 2; i++) {
            // One delayed reply per request; the one-second header delay keeps both calls in
            // flight while they are cancelled.
            slow.enqueue(new MockResponse().setBody("{\"stat\":\"1\"}").setHeadersDelay(1, TimeUnit.SECONDS));
        }
        // Given with a trailing slash, matching how the finally block restores it.
        System.setProperty("nethelper.domain.news", slow.url("/").toString());
        try {
            AtomicInteger calls = new AtomicInteger();
            DisposableObserver<NewsResult> one = observer(calls), two = observer(calls);
            api.getNewsList(new HashMap<>()).compose(DefaultScheduler.<NewsResult>getDefaultTransformer()).subscribe(one);
            api.getNewsList(new HashMap<>()).compose(DefaultScheduler.<NewsResult>getDefaultTransformer()).subscribe(two);
            RetrofitHelper.getInstance().add(one);
            RetrofitHelper.getInstance().add(two);
            // Cancel only after both requests reached the server, so it stops calls in flight, not
            // calls not yet sent.
            waitFor(() -> slow.getRequestCount() == 2);
            RetrofitHelper.getInstance().cancelByDisposable(one);
            // cancelByDisposable disposes only the observer it is given and leaves `two` running.
            assertTrue(one.isDisposed() && !two.isDisposed());
            RetrofitHelper.getInstance().cancelAll();
            // Waits two seconds, twice the header delay, so any reply that escaped cancellation
            // would have arrived.
            long end = System.currentTimeMillis() + 2000;
            waitFor(() -> System.currentTimeMillis() > end);
            // onNext and onError both count, so zero means neither observer got a value or an
            // error.
            assertEquals(0, calls.get());
        } finally {
            System.setProperty("nethelper.domain.news", server.url() + "/");
            slow.shutdown();
        }
    }

    /**
     * Counts values and errors alike; completion is not counted.
     */
    private static DisposableObserver<NewsResult> observer(AtomicInteger calls) {
        return new DisposableObserver<NewsResult>() {
            @Override
            public void onNext(NewsResult result) {
                calls.incrementAndGet();
            }

            @Override
            public void onError(Throwable e) {
                calls.incrementAndGet();
            }

            @Override
            public void onComplete() {
            }
        };
    }
}

/*
 * Runs one GET per call on the SDK's pool and delivers exactly one callback per call on the main
 * thread. The worker reads the body only for a 2xx status and keeps an error text for every other
 * outcome. Whether the result is null then decides between onResponse and onError.
 */
package com.ixdetro.adsdk.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.ixdetro.adsdk.thread.ThreadPoolUtils;
import com.ixdetro.adsdk.utils.JUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * HttpManager over HttpURLConnection: the request runs on the SDK's pool, the params are added to
 * the URL's query, and the answer of a 2xx status is handed to onResponse, anything else to onError.
 */
public class DefaultHttpUtils implements HttpManager {

    @Override
    public void asyncGet(@NonNull final String url, @NonNull final HashMap<String, String> params, @NonNull final Callback callback) {
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error;
                HttpURLConnection conn = null;
                try {
                    // buildUpon keeps any query already in the URL and appends each param encoded;
                    // a URL ending in ?a=1 with param b=2 becomes ?a=1&b=2.
                    Uri.Builder builder = Uri.parse(url).buildUpon();
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        builder.appendQueryParameter(param.getKey(), param.getValue());
                    }
                    conn = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
                    // Ten seconds each for connect and read, so a stalled server ends as an
                    // exception string in onError.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    // Set before the status check, so a non-2xx answer, whose body is never read,
                    // reports for example "HTTP 404". If reading a 2xx body throws, the catch
                    // replaces it with the exception text.
                    error = "HTTP " + code;
                    if (code >= 200 && code < 300) {
                        result = JUtils.read(conn.getInputStream());
                    }
                } catch (Exception e) {
                    error = String.valueOf(e);
                } finally {
                    if (conn != null) {
                        // Runs on every path, after any body has been fully read.
                        conn.disconnect();
                    }
                }
                final String finalResult = result;
                final String finalError = error;
                // Posting to the main looper is what moves the callback off the pool thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalResult != null) {
                            callback.onResponse(finalResult);
                        } else {
                            callback.onError(finalError);
                        }
                    }
                });
            }
        });
    }
}

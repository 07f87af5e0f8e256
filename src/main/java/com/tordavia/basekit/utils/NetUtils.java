/*
 * Checks connectivity and runs GET requests on one shared OkHttpClient, passing results and
 * failures to the main thread through a single main-looper Handler. doGet queues the call on
 * OkHttp's threads; the body is read there, and only the finished string or the failure is posted
 * to MAIN.
 */
package com.tordavia.basekit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetUtils {

    /**
     * One client for all calls, so they share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface HttpResponseCallBack {
        void onSuccess(String response);

        void onFailure();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Asynchronous GET; the callback runs on the main thread. A bad URL, an IO failure or a
     * non-2xx answer gives onFailure.
     */
    public static void doGet(String url, final HttpResponseCallBack callBack) {
        // A null or unparsable URL fails without a network call, still through MAIN, so the
        // callback never runs inside doGet itself.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            postFailure(callBack);
            return;
        }
        CLIENT.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // isSuccessful means a 2xx code, so a 404 or 500 goes to onFailure.
                    if (!response.isSuccessful()) {
                        postFailure(callBack);
                        return;
                    }
                    // The body is read on the OkHttp thread, because string() blocks on the
                    // network.
                    final String body = response.body().string();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(body);
                        }
                    });
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early failure return.
                    response.close();
                }
            }
        });
    }

    private static void postFailure(final HttpResponseCallBack callBack) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure();
            }
        });
    }
}

package com.ixdetro.adsdk.net;

import android.support.annotation.NonNull;

import java.util.HashMap;

/**
 * Asynchronous HTTP; the callback runs on the main thread.
 */
public interface HttpManager {

    interface Callback {
        void onResponse(@NonNull String result);

        void onError(@NonNull String error);
    }

    void asyncGet(@NonNull String url, @NonNull HashMap<String, String> params, @NonNull Callback callback);
}

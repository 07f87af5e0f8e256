/*
 * Turns a NovaInfo into a JStream; StreamNovaSplash reuses it and swaps only the picture.
 * handleShow and handleClick fire one asynchronous GET per report URL and then bump the tally kept
 * in NovaInfo. Request outcomes are only logged, so a failed report doesn't stop the count or the
 * click.
 */
package com.ixdetro.adsdk.ads.bean;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.ixdetro.adsdk.net.DefaultHttpUtils;
import com.ixdetro.adsdk.net.HttpManager;
import com.ixdetro.adsdk.utils.JLog;

import java.util.HashMap;
import java.util.List;

/**
 * A nova stream ad. Views and clicks are reported with a GET to each of the ad's view or click URLs
 * and counted locally; a click opens the download of an app ad, otherwise the target URL.
 */
public class StreamNovaNative extends JStream {
    /**
     * Protected so StreamNovaSplash can read the splash image from it.
     */
    protected final NovaInfo mNovaInfo;

    public StreamNovaNative(@NonNull NovaInfo novaInfo) {
        mNovaInfo = novaInfo;
    }

    @Override
    public String getAppLogo() {
        return mNovaInfo.getAppLogo();
    }

    @Override
    public String getAppImage() {
        return mNovaInfo.getAppImage();
    }

    @Override
    public String getAppTitle() {
        return mNovaInfo.getAppTitle();
    }

    @Override
    public String getAppDesc() {
        return mNovaInfo.getAppDesc();
    }

    @Override
    public boolean isApp() {
        // The type must equal "app" exactly; TextUtils.equals treats a null type as not an app.
        return TextUtils.equals("app", mNovaInfo.getType());
    }

    @Override
    public void handleShow(View view) {
        report(mNovaInfo.getViewUrl());
        mNovaInfo.addView();
    }

    @Override
    public void handleClick(View view) {
        report(mNovaInfo.getClickUrl());
        mNovaInfo.addClick();
        List<String> downloadUrl = mNovaInfo.getDownloadUrl();
        // An app ad with an empty download list falls back to the target URL; only the first
        // download URL is ever used.
        String url = isApp() && !downloadUrl.isEmpty() ? downloadUrl.get(0) : mNovaInfo.getTargetUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = view.getContext();
        try {
            // NEW_TASK lets the intent start from the view's context even when that context is not
            // an activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            JLog.e("nova open " + url + ":" + e.getMessage());
        }
    }

    private void report(List<String> urls) {
        for (final String url : urls) {
            // A new client for each URL, with empty params, so each URL is requested exactly as
            // given.
            new DefaultHttpUtils().asyncGet(url, new HashMap<String, String>(), new HttpManager.Callback() {
                @Override
                public void onResponse(@NonNull String result) {
                    JLog.i("nova report " + url);
                }

                @Override
                public void onError(@NonNull String error) {
                    JLog.w("nova report " + url + ":" + error);
                }
            });
        }
    }
}

package com.ixdetro.adsdk.ads.bean;

import android.view.View;

/**
 * One stream (native) ad of any platform, as the app and the SDK's views show it.
 */
public abstract class JStream {

    public abstract String getAppLogo();

    public abstract String getAppImage();

    public abstract String getAppTitle();

    public abstract String getAppDesc();

    /**
     * An app ad: a click downloads the app.
     */
    public abstract boolean isApp();

    /**
     * Reports that the ad is shown in the view.
     */
    public abstract void handleShow(View view);

    /**
     * Reports the click and opens the ad's target or download.
     */
    public abstract void handleClick(View view);
}

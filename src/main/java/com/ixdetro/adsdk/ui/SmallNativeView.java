package com.ixdetro.adsdk.ui;

import android.content.Context;

/**
 * Shows a stream ad in one row: its logo beside its title and description.
 */
public class SmallNativeView extends NativeAdView {

    public SmallNativeView(Context context) {
        super(context, true);
    }
}

/*
 * Reads the screen width in pixels from the context's resources and their display metrics.
 */
package com.tordavia.basekit.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * Screen width in pixels.
     */
    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

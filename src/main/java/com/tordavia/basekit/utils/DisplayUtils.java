package com.tordavia.basekit.utils;

public class DisplayUtils {

    /**
     * dp to pixels, rounded; negative values stay negative.
     */
    public static int dp2px(int dp) {
        return Math.round(dp * Utils.getApp().getResources().getDisplayMetrics().density);
    }
}

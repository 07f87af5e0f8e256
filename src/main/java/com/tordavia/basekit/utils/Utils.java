package com.tordavia.basekit.utils;

import android.content.Context;

/**
 * Holds the application context for the static utilities; BaseKit.Builder.build() sets it.
 */
public class Utils {

    private static Context sApp;

    public static void init(Context context) {
        sApp = context.getApplicationContext();
    }

    static Context getApp() {
        if (sApp == null) {
            throw new IllegalStateException("please call BaseKit.getBuilder(context)...build()");
        }
        return sApp;
    }
}

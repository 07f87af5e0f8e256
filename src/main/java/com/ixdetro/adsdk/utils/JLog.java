/*
 * Passes error, warning and info messages to android.util.Log, but only while the static debug
 * flag is on. The one-argument forms use the tag JAdSDK.
 */
package com.ixdetro.adsdk.utils;

import android.util.Log;

/**
 * The SDK's log; it writes only in debug mode (JAdSDK.setDebugMode).
 */
public class JLog {
    private static final String TAG = "JAdSDK";
    private static boolean isDebug = false;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into the text "null", so a null message is still
            // logged.
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}

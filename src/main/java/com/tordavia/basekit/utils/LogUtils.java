/*
 * Wraps android.util.Log with one switch, sDebug, which silences every logging method until
 * setDebug(true); methods without a tag log under "BaseKit".
 */
package com.tordavia.basekit.utils;

import android.util.Log;

/**
 * Logcat output, written only in debug mode (BaseKit.Builder.debugMode).
 */
public class LogUtils {

    private static final String TAG = "BaseKit";
    private static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(Object msg) {
        // String.valueOf turns a null message into "null", since Log itself rejects null text.
        if (sDebug) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (sDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (sDebug) Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (sDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable throwable) {
        // A throwable without a message logs "null", followed by its stack trace.
        if (sDebug) Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}

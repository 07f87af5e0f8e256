/*
 * A lazily created singleton over the private SharedPreferences file jad_sdk, with string and int
 * reads that take defaults, plus writes. The file is opened through JUtils.getApp, so JUtils.init
 * must run before the first getInstance.
 */
package com.ixdetro.adsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class JSPUtils {
    private static JSPUtils mInstance;
    private final SharedPreferences mSp;

    private JSPUtils() {
        mSp = JUtils.getApp().getSharedPreferences("jad_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized JSPUtils getInstance() {
        if (mInstance == null) {
            mInstance = new JSPUtils();
        }
        return mInstance;
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, yet the new value can be read back at once.
        mSp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }
}

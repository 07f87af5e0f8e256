/*
 * Reads the system language and the device model.
 */
package com.tordavia.basekit.utils;

import android.os.Build;

import java.util.Locale;

public class DeviceUtils {

    /**
     * The system language, e.g. "en".
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getModel() {
        return Build.MODEL;
    }
}

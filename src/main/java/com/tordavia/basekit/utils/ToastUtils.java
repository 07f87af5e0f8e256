/*
 * Shows a short toast through the application context that Utils holds.
 */
package com.tordavia.basekit.utils;

import android.widget.Toast;

public class ToastUtils {

    public static void showShort(String msg) {
        Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Returns the current wall-clock time in milliseconds from System.currentTimeMillis.
 */
package com.tordavia.basekit.utils;

public class TimeUtils {

    public static long getNowMills() {
        return System.currentTimeMillis();
    }
}

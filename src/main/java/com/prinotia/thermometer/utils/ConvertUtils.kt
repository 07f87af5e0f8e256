/*
 * Converts between Celsius, Fahrenheit and Kelvin, estimates a felt temperature from temperature,
 * humidity and wind, and formats Unix seconds as a time of day.
 */
package com.prinotia.thermometer.utils

import android.content.Context
import android.text.format.DateFormat

/**
 * Utility class 用于转换单位.
 */
object ConvertUtils {

    /**
     * 根据摄氏温度、相对湿度和风速计算体感温度.
     */

    @JvmStatic fun cToHuman(c: Double, rh: Double, wsp: Double): Double {
        // With c = 0, rh = 0 and wsp = 0 this gives -2.7, and each unit of wsp lowers the result
        // by 0.65.
        return  c*1.04+rh/100*6.105*Math.exp(17.27*c/(237.7+c))*0.2-wsp*0.65-2.7
    }


    /**
     * 根据华氏温度、相对湿度和风速计算体感温度.
     */

    @JvmStatic fun fToHuman(f: Double, rh: Double, wsp: Double): Double {
        val c = fToC(f)
        val humanC = cToHuman(c,rh,wsp)
        return cToF(humanC)
    }

    /**
     * 将华式温度转换成摄式温度，其他同上
     */

    @JvmStatic fun fToC(f: Double): Double {
        return (f - 32.0) / 1.8
    }

    @JvmStatic fun fToK(f: Double): Double {
        return (f + 459.67) / 1.8
    }

    @JvmStatic fun cToF(c: Double): Double {
        return c * 1.8 + 32.0
    }

    @JvmStatic fun cToK(c: Double): Double {
        return c + 273.15
    }

    @JvmStatic fun kToF(k: Double): Double {
        return k * 1.8 - 459.67
    }

    @JvmStatic fun kToC(k: Double): Double {
        return k - 273.15
    }

    @JvmStatic fun unixTimeToFormatTime(context: Context, unixTime: Long): String {
        // unixTime is in seconds, so it is scaled to milliseconds; only the time of day is shown,
        // in the device's 12 or 24 hour style.
        return DateFormat.getTimeFormat(context).format(unixTime * 1000)
    }
}

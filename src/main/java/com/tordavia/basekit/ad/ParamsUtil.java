/*
 * Builds the common query parameters for ad requests. It starts from the builder's request map and
 * adds keys for the platform, package name, channel, language, app version name and code, OS
 * release, SDK level and device model.
 */
package com.tordavia.basekit.ad;

import android.content.Context;
import android.os.Build;

import com.tordavia.basekit.ADKit;
import com.tordavia.basekit.utils.AppUtils;
import com.tordavia.basekit.utils.DeviceUtils;

import java.util.HashMap;

class ParamsUtil {
    static HashMap<String, String> createGeneralMap(Context context) {
        // The puts below go into the map that getRequestMap returns, so these keys overwrite any
        // entries with the same names that were set there.
        HashMap<String, String> hashMap = ADKit.getBuilder(context.getApplicationContext()).getRequestMap();

        /*
         * 用户正在使用的端系统，（android client）

        应用包名
        渠道号
        系统语言 en
        应用版本名称
        应用版本号
        系统版本
        系统API
        设备型号
         */

        hashMap.put("sys", "android");
        hashMap.put("bundleid", AppUtils.getPackageName(context));
        hashMap.put("channel", AppUtils.getChannel(context));
        hashMap.put("language", DeviceUtils.getLanguage());
        hashMap.put("appver", AppUtils.getVersionName(context));
        hashMap.put("appvercode", AppUtils.getVersionCode(context) + "");
        hashMap.put("sysname", Build.VERSION.RELEASE);
        hashMap.put("sysver", Build.VERSION.SDK_INT + "");
        hashMap.put("sysmodel", DeviceUtils.getModel());

        return hashMap;
    }
}

package com.ixdetro.adsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.util.Locale;

/**
 * Builds the nova ad server's URLs. The host is read on every call from the system property
 * "adsdk.nova.host", so a run can point it at another server.
 */
public class MapUtils {
    private static final String DEFAULT_NOVA_HOST = "http://nova.example";

    /**
     * The nova ad list for one position ("splash", "interrecommend"), with the app's parameters.
     */
    public static String getNovaUrl(Context context, String position) {
        String packageName = context.getPackageName();
        String versionName = "";
        int versionCode = 0;
        String channel = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                channel = appInfo.metaData.getString("UMENG_CHANNEL", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            JLog.e("getNovaUrl:" + e.getMessage());
        }
        return Uri.parse(System.getProperty("adsdk.nova.host", DEFAULT_NOVA_HOST) + "/v1/nova/list").buildUpon()
                .appendQueryParameter("position", position)
                .appendQueryParameter("package", packageName)
                .appendQueryParameter("appver", String.valueOf(versionName))
                .appendQueryParameter("appvercode", String.valueOf(versionCode))
                .appendQueryParameter("channel", String.valueOf(channel))
                .appendQueryParameter("language", Locale.getDefault().getLanguage())
                .appendQueryParameter("model", Build.MODEL)
                .build().toString();
    }
}

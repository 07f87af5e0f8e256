/*
 * Reads facts about the running app and installed packages from PackageManager, and hands an apk
 * to the system installer. Each lookup turns a missing package into a fixed fallback instead of
 * throwing.
 */
package com.tordavia.basekit.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;

public class AppUtils {

    /**
     * The "UMENG_CHANNEL" meta-data of the application, or "default".
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A missing meta-data bundle and a missing key both fall through to "default";
            // String.valueOf turns a number given in the manifest into text, e.g. 1001 becomes
            // "1001".
            if (metaData != null && metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "default";
    }

    public static String getVersionName(Context context) {
        try {
            // This looks up the app's own package, so the "" fallback is only reached if that
            // lookup throws.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Whether the package is installed.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        // Null and "" both return false before any lookup.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // The returned info is unused; only the absence of NameNotFoundException matters.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Hands the apk to the system installer.
     */
    public static void installApk(Context context, File file) {
        // NEW_TASK lets a non-activity context, such as the application, start the installer
        // activity.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

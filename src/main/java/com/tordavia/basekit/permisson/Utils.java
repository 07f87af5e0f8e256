/*
 * Opens a screen where the user can change this app's permissions, trying vendor-specific screens
 * first. startSetting first checks for a Xiaomi device that has a usable MIUI permission editor.
 * Next it looks for the Oppo or Vivo security apps. Otherwise it opens the standard app details
 * settings, and if that fails, the application list. The MIUI version comes from running getprop
 * and parsing a two-character value such as "V8".
 */
package com.tordavia.basekit.permisson;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class Utils {

    private static final String oppoSafePackageName = "com.oppo.safe";
    private static final String vivoSecurePackageName = "com.iqoo.secure";
    private static final String UNKNOWN = "UNKNOWN";

    /**
     * MIUI 的应用权限编辑界面
     *
     * @return MIUI 6 以下返回 null
     */
    private static Intent getSettingIntent(Context context) {
        // getSystemVersionCode returns 0 for any value it cannot parse, so those devices also get
        // null.
        if (getSystemVersionCode() >= 6) {
            // MIUI 6 及以上才有此权限编辑界面
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
            return intent;
        } else {
            return null;
        }
    }

    private static boolean isIntentAvailable(Context context, Intent intent) {
        // Guards both a null intent from getSettingIntent and a device without that activity, so
        // startActivityForResult only receives an intent that resolves.
        return intent != null && context.getPackageManager().queryIntentActivities(intent,
                0).size() > 0;
    }

    private static boolean isMIUI() {
        return Build.MANUFACTURER.equals("Xiaomi");
    }

    // SystemProperty.get("ro.miui.ui.version.name") V6
    private static int getSystemVersionCode() {
        String versionCode = getSystemProperty();
        if (TextUtils.isEmpty(versionCode)) {
            return 0;
        } else if (versionCode.equals(UNKNOWN)) {
            return 0;
        } else if (versionCode.length() != 2) {
            return 0;
        } else if (!versionCode.toUpperCase().startsWith("V")) {
            return 0;
        } else {
            int version = 0;
            try {
                // Strips the leading V; a non-digit such as "VX" throws, and version stays 0.
                version = Integer.parseInt(versionCode.substring(1));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return version;
        }
    }

    private static String getSystemProperty() {
        String versionName = null;
        BufferedReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // If getprop prints nothing, readLine gives null, which getSystemVersionCode treats
            // like an empty string; an IOException yields UNKNOWN instead.
            versionName = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
            versionName = UNKNOWN;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    static void startSetting(Activity activity, int requestCode) {
        if (isMIUI()) {
            Intent intent = Utils.getSettingIntent(activity);
            if (isIntentAvailable(activity, intent)) {
                activity.startActivityForResult(intent, requestCode);
                // Returning here keeps the fallbacks below from opening a second screen.
                return;
            }
        }
        // The Oppo and Vivo screens open with startActivity, so unlike the other branches they
        // deliver no result for requestCode.
        if (hasOppoSafe(activity)) {
            launchOppoAppDetailSetting(activity);
        } else if (hasVivoSecure(activity)) {
            launchVivoAppDetailSetting(activity);
        } else {
            try {
                activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.parse("package:" + activity.getPackageName())), requestCode);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
                try {
                    // Last resort when no activity handles the details action; any failure here is
                    // only logged.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    activity.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

//====================Vivo权限判断 ==========================================================================

    private static boolean hasVivoSecure(Context context) {
        // A non-null launch intent is taken to mean the security app is installed.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(vivoSecurePackageName);
        return intent != null;
    }


//=======================Oppo权限判断 =======================================================================

    private static boolean hasOppoSafe(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(oppoSafePackageName);
        return intent != null;
    }

    private static void launchVivoAppDetailSetting(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(vivoSecurePackageName);
        context.startActivity(intent);
    }

    private static void launchOppoAppDetailSetting(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(oppoSafePackageName);
        context.startActivity(intent);
    }
}

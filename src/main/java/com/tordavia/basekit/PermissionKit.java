/*
 * Checks each requested permission against the held context and collects the ones not yet granted.
 * If none are missing, the listener is told at once. Otherwise only the missing permissions go to
 * PermissionFragment, along with the options and listener.
 */
package com.tordavia.basekit;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.tordavia.basekit.permisson.PermissionFragment;
import com.tordavia.basekit.permisson.RequestListener;
import com.tordavia.basekit.permisson.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: granted at once when all are held, else asked of the activity through a
 * headless PermissionFragment.
 */
public class PermissionKit {

    private final Context context;

    private PermissionKit(Context context) {
        this.context = context;
    }

    public static PermissionKit getInstance(Context context) {
        // Each call creates a new instance bound to the given context.
        return new PermissionKit(context);
    }

    public void request(RequestOptions options, RequestListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : options.getPermissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
        } else {
            // The context is cast to Activity here, so the instance must be made from an Activity
            // whenever any permission may be missing.
            PermissionFragment.request((Activity) context, missing.toArray(new String[0]), options, listener);
        }
    }
}

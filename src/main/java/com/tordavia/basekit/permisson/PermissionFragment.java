/*
 * Adds a headless fragment to an activity that asks for the given permissions as soon as it is
 * created. It then sorts the answers into granted and denied and removes itself. request() is the
 * only entry: it fills the fields before the fragment is added, and onCreate relies on the
 * listener being set. When any permission is denied and the options carry a message, a dialog
 * offers Utils.startSetting.
 */
package com.tordavia.basekit.permisson;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Headless fragment that asks its activity for permissions and reports the answer. When some are
 * denied and there is a denied message, the message is shown with a way to the settings screen.
 */
public class PermissionFragment extends Fragment {

    public static final String TAG = "basekit_permission_fragment";
    /**
     * Tags this fragment's request, so onRequestPermissionsResult ignores answers that carry any
     * other code.
     */
    private static final int REQUEST_CODE = 0x7E;

    private String[] permissions;
    private RequestOptions options;
    private RequestListener listener;

    public static void request(Activity activity, String[] permissions, RequestOptions options, RequestListener listener) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.options = options;
        fragment.listener = listener;
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, at the cost of the fragment not being restored.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            // Recreated by the system: nobody waits for this answer any more.
            remove();
            return;
        }
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        // Permissions map to grantResults by index, and a missing result counts as denied, as when
        // an interrupted request returns empty arrays. Example: {CAMERA, RECORD_AUDIO} with
        // {GRANTED, DENIED} gives denied = [RECORD_AUDIO].
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // The activity is read before remove(), so the dialog and the settings call still hold it
        // after the fragment leaves.
        final Activity activity = getActivity();
        remove();
        if (denied.isEmpty()) {
            listener.onGranted();
            return;
        }
        // A null or empty message skips the dialog, but onDenied still runs.
        if (!TextUtils.isEmpty(options.getDeniedMessage())) {
            new AlertDialog.Builder(activity)
                    .setMessage(options.getDeniedMessage())
                    .setNegativeButton("取消", null)
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.startSetting(activity, REQUEST_CODE);
                        }
                    })
                    .show();
        }
        // This runs right after show() returns, not after the user picks a button.
        listener.onDenied(denied);
    }

    private void remove() {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}

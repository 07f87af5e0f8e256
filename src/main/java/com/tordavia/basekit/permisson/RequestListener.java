/*
 * Outcome of a permission request: all granted, or the denied names.
 */
package com.tordavia.basekit.permisson;

import java.util.List;

public interface RequestListener {

    void onGranted();

    void onDenied(List<String> deniedPermissions);
}

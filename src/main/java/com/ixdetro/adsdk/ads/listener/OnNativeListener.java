/*
 * Callback for a batch of native ads of type T, or a failure.
 */
package com.ixdetro.adsdk.ads.listener;

import java.util.List;

public interface OnNativeListener<T> {
    void onAdReceived(List<T> nativeADList);

    void onAdFailed(int errCode, String errMsg);
}

// Stand-in for the GDT ad SDK's InterstitialAD: every loadAD answers "no ad" through onNoAD,
// posted on the main looper, so there is never an ad to show.
package com.qq.e.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Context context, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(5004, "no ad")));
    }

    public void show() {
    }

    public void showAsPopupWindow() {
    }
}

// Stand-in for the Google Mobile Ads SDK's InterstitialAd: the app only declares a field of it.
package com.google.android.gms.ads;

public class InterstitialAd {
}

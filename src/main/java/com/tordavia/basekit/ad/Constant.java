package com.tordavia.basekit.ad;

/**
 * Shared constants of the interstitial ads.
 */
public interface Constant {
}

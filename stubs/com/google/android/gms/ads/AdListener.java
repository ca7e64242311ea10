/*
 * Stand-in for Google Mobile Ads' AdListener (play-services-ads is not served here).
 * No ad server is reached, so no callback is ever made.
 */
package com.google.android.gms.ads;

/**
 * Only onAdLoaded is declared; the real AdListener also declares onAdFailedToLoad, onAdOpened and
 * onAdClosed.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}

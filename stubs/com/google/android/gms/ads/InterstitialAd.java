/*
 * Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads is not served here).
 * No ad server exists: an ad never loads, the listener is never called, isLoaded() stays false
 * and show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored, whereas the library throws if the ID is set a second time.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

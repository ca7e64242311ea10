/*
 * Stand-in for Google Mobile Ads' AdRequest (play-services-ads is not served here).
 * It carries nothing: no ad server is reached.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    /**
     * This Builder offers only build(); the real one also has options such as addKeyword.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

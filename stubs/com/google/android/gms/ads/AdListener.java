/*
 * Stand-in for Google Mobile Ads, an ad service that is not served here. No ad ever loads.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}

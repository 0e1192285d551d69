/*
 * Stand-in for Google Mobile Ads, an ad service that is not served here. No ad ever loads.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The request had nothing to show: the only answer this stand-in gives. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

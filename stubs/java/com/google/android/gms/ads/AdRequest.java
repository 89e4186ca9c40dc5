/*
 * Stand-in for Google Mobile Ads' AdRequest, an ad service that can't be had here: no ad is ever
 * asked for.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

package com.google.android.gms.ads.admanager;

/**
 * Stand-in for AdManagerAdRequest (Google Mobile Ads, which no registry serves): a request with no
 * targeting.
 */
public class AdManagerAdRequest {
    public static class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
